package font.opentype.table;

import app.collect.ObjectUtil;

// Base for matchers that scan a byte array for delimited scopes
// and hand nested scopes over to their child matchers.
abstract class PatternMatcher implements Callback {

    // Byte sequences that open this matcher's scope.
    protected byte[][] startPatterns;

    // Byte sequences that close this matcher's scope.
    protected byte[][] endPatterns;

    // The matcher this one was created under.
    private PatternMatcher parent;

    // Notified when a scan completes.
    private Callback listener;

    // Index the last scan started at.
    protected int position;

    // The bytes being scanned.
    protected byte[] data;

    // Matchers tried at each scan position.
    private PatternMatcher[] children;

    // Disabled matchers are skipped by their parent.
    private boolean enabled;

    // When set, any position counts as the end of the scope.
    private boolean stopped;

    // When set, the end index points at the start of the end pattern
    // instead of its last byte, and the parent does not step past it.
    private boolean inclusive;

    // When set, a scan ends at once if the end pattern is at its start index.
    private boolean finished;

    public PatternMatcher(PatternMatcher parent, byte[] data) 
    {
        this.data = data;

        children = new PatternMatcher[0];
        enabled = true;
        stopped = false;
        inclusive = false;
        finished = false;

        this.parent = parent;
    }

    @Override
    public void accept(Object source) {
    }

    public final byte[][] getEndPatterns() {
        return endPatterns;
    }

    // Counts one more scan step when this matcher tracks a count.
    protected void onAdvance(int count) { 
        // The argument is ignored; each call adds exactly one to the count.
        SizedIndex sizedIndex = ObjectUtil.doCast(this, SizedIndex.class);

        if(sizedIndex != null) {
            sizedIndex.setCount(sizedIndex.getCount() + 1);
        }
    }

    /**
     * Each new child reports to this matcher's accept when its scan completes. The old children
     * stop reporting.
     */
    public final void setChildren(PatternMatcher[] value) {

        // Detach the previous children.
        if(children != null && children.length > 0) {
            for (PatternMatcher child : children) {
                child.listener = null;
            }
        }

        children = value;

        for (PatternMatcher child : children) {
            child.listener = this;
        }
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    // Always sets the flag, whatever the argument.
    public final void setFinished(boolean value) {
        finished = true;
    }

    public final PatternMatcher[] getChildren() {
        return children;
    }

    // Clears the scan state and any tracked count.
    public void reset() {
        stopped = false;

        SizedIndex sizedIndex = ObjectUtil.doCast(this, SizedIndex.class);
        if(sizedIndex != null) {
            sizedIndex.setCount(0);
            sizedIndex.setOffSize(Integer.MIN_VALUE);
        }
    }

    // Scans from the index until an end pattern is found or the data
    // runs out; consumed[0] receives the index where the scope ends.
    public void match(int index, int[] consumed) {

        // The order matters: reset sets the expected count to Integer.MIN_VALUE, and
        // applyKernValue may then replace it from the parent's stack.
        reset();
        applyKernValue();

        position = index;

        // Unless finished is set, the loop always takes at least one step before an end pattern at
        // the start index is checked.
        if(!finished || findEndPattern(index, consumed) == null) {

            byte[] endPattern = null;

            int scopeEnd = 0;

            int childEnd = 0;

			// Ends at the first end pattern or at the second-to-last byte of data. consumed[0] is
			// rewritten on every check.
			do {
                onAdvance(index);

                PatternMatcher child = null;

				// Children are tried in array order; only the first enabled child whose start
				// pattern matches is used.
				for(PatternMatcher potentialChild : children) {

                    byte[][] endPatternOut = {endPattern};
                    int[] scopeEndOut = {scopeEnd};

					boolean startFound = potentialChild.enabled
                            && potentialChild.matchStartPattern(index, endPatternOut, scopeEndOut);

                    endPattern = endPatternOut[0];
                    scopeEnd = scopeEndOut[0];

					if(!startFound) { 
						continue;
					}

					// The first child whose start pattern matches scans its
                    // own scope, and the scan goes on where that one ended.
                    int[] childEndOut = {childEnd};
					// The child starts just after its start pattern, and the scan resumes at the
					// index where the child's scope ended.
					potentialChild.match(scopeEnd, childEndOut);
                    index = childEndOut[0];
                    childEnd = index;
					child = potentialChild;

					break;
                }

				// An inclusive child ends on the first byte of its end pattern. That byte is not
				// stepped past, so this matcher checks it too.
				if(child == null || !child.inclusive) {
					++index;
				}
			}
			while(findEndPattern(index, consumed) == null && index < data.length - 1);
        }

		// Consume the rest of the data if no end pattern was found.
		if(consumed[0] == -1 && index >= data.length - 1) {
			// When no end pattern is found, the scope runs to the last index scanned.
			consumed[0] = index;
		}

		notifyListener();

        // The second reset runs only after the listener has seen this matcher's state.
        reset();
    }

    // Takes the expected count from the top of the parent's operand stack.
    protected void applyKernValue() {
        SizedIndex sizedIndex = ObjectUtil.doCast(this, SizedIndex.class);

        if(sizedIndex != null) {

            OperandStack opStack = ObjectUtil.doCast(parent, OperandStack.class);

            if(opStack != null && opStack.getStack().size() > 0) {

                // The popped operand is used up even when it is not a Double. A value of 3.7
                // becomes an expected count of 3.
                Object popped = opStack.getStack().pop();

                if(popped instanceof Double) { 
                    sizedIndex.setOffSize((int) ((Double) popped).doubleValue());
                }
            }
        }
    }

    public final void setListener(Callback value) {
        listener = value;
    }

	// Checks whether one of the start patterns is at the index; on a
    // match endPattern[0] receives it and endIndex[0] the index after it.
    protected boolean matchStartPattern(int index, byte[][] endPattern, int[] endIndex) {
    
        endPattern[0] = null;

        endIndex[0] = -1;

        for (byte[] startPattern : startPatterns) {

            if(!CharStringSupport.matchesAt(data, index, startPattern)) {
                continue;
            }

            // The first start pattern that matches wins. For example, a 14-byte pattern at index
            // 20 gives 34.
            endIndex[0] = index + startPattern.length;

            endPattern[0] = startPattern;
            return true;
        }

        return false;
    }

    // Returns the end pattern found at the index, or null; next[0]
    // receives where the scope ends, or -1.
    protected byte[] findEndPattern(int index, int[] next) {

        for(byte[] pattern : endPatterns) {
            // stopped is checked inside the loop, so with no end patterns it has no effect. When
            // it does apply, the empty array is non-null and counts as a match.
            if(stopped) {
                next[0] = index;
                return new byte[0];
            }

            if(CharStringSupport.matchesAt(data, index, pattern)) {

                // A matcher that tracks a count only ends once
                // the expected count has been reached.
                SizedIndex sizedIndex = ObjectUtil.doCast(this, SizedIndex.class);      

                // After reset the expected count is Integer.MIN_VALUE, so the count never holds
                // the scope open until applyKernValue sets a real value.
                if(sizedIndex != null && sizedIndex.getCount() < sizedIndex.getOffSize()) {
                    continue;
                }

                if(!(inclusive)) {
                    // This points at the pattern's last byte; the loop's ++index then steps past
                    // it. A 12-byte pattern at index 100 gives 111.
                    next[0] = index + pattern.length - 1;
                } else{
                    next[0] = index;
                }

                return pattern;
            }
        }

        next[0] = -1;
        return null;
	}

    // Always sets the flag, whatever the argument.
	protected final void setInclusive(boolean value) {
		inclusive = true;
	}

	// Pass this matcher to its listener.
    protected void notifyListener() {

        if(listener != null) {
            listener.accept(this);
        }
	}
}
