package ui.tag;

/**
 * The execution mode of the product and the factory that reports it. No licence is ever applied
 * here, so the mode reported is always the evaluation mode.
 */
public final class CostModel {
    private CostModel() {
    }

    /** How the product runs. */
    public enum ExecutionMode {
        Evaluation
    }

    /** Reports the mode the product runs in. */
    public static final class ProviderFactory {
        private ProviderFactory() {
        }

        public static ExecutionMode getDefaultProvider() {
            return ExecutionMode.Evaluation;
        }
    }
}
