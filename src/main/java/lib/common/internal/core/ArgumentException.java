package lib.common.internal.core;

/**
 * One context of the arithmetic coder: its probability state (an index of the coder's Qe table)
 * and its more probable symbol. A new context starts at state 0 with more probable symbol 0.
 */
public class ArgumentException {
    int state;
    int mps;
}
