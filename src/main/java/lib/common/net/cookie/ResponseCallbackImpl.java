package lib.common.net.cookie;

final class ResponseCallbackImpl extends AbstractCompletionHandler
{
    private ConnectCompletionHandler client;
    
    ResponseCallbackImpl(final ConnectCompletionHandler client) {
        this.client = client;
    }
    
    @Override
    public final void handle(final CompletableCall completableCall) {
        // A failure is reported and nothing else runs. Otherwise a set reporter gets the cancelled
        // flag and the request stream, is flushed, and clearReporter is then called with null.
        if (completableCall.hasFailure()) {
            CompressionException.reportResult(this.client.owner, completableCall.getFailure());
            return;
        }
        if (this.client.owner.reporter != null) {
            this.client.owner.reporter.finishWithConnection(completableCall.isCancelled(), this.client.owner.stream);
            this.client.owner.reporter.complete();
            CompressionException.clearReporter(this.client.owner, null);
        }
    }
}
