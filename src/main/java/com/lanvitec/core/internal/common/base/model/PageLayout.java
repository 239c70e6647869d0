package com.lanvitec.core.internal.common.base.model;

/**
 * One marker recorded for a segment; Segment keeps them by reference.
 */
public class PageLayout {
}
