// Stand-in for the maker's base library (com.viterbi, not served by a registry): the audio item
// that the audio screen builds; the same thing as com.viterbi.common.entity.AudioEntity, the name
// that the audio list adapter uses.
package com.viterbi.common.bean;

import com.viterbi.common.entity.AudioEntity;

public class AudioItemBaseEntity extends AudioEntity {
}
