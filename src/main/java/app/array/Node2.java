package app.array;

import app.net.task.TaskLauncher;

public abstract class Node2 extends BaseSpan {

    public final Awaiter start(Awaiter awaiter, Node2 node, Object args) {
        // Returns the awaiter produced by TaskLauncher.launch, not the one passed in.
        return TaskLauncher.launch(new ContinuationRunner(this, this, node, args, awaiter));
    }

    public abstract void apply(Awaiter awaiter);
}
