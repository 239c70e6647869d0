package app.util.assertion;

import app.pak.logging.LogBridge;

/**
 * assertion placeholder for the logger bridge
 */
final class DefaultAssertLevel extends LogBridge.Placeholder {
}
