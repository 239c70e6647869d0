package codec.vp8.tokens;

import app.webp.encode.EncoderConfig;

/**
 * Quality search state. The quality starts at the configured value; the step (dq) starts at 10
 * when a target size or PSNR is set and at 0 otherwise. The search counts as converged once the
 * step is at most 0.4.
 */
public class RateController {

    private double quality;
    private double dq;

    final void init(EncoderConfig config) {
        this.quality = Math.max(0.0, Math.min(100.0, config.quality));
        final boolean search = config.targetSize > 0 || config.targetPsnr > 0.0f;
        this.dq = search ? 10.0 : 0.0;
    }

    final double estimate() {
        return dq;
    }

    final double getQuality() {
        return quality;
    }

    final boolean isSatisfied() {
        return Math.abs(dq) <= 0.4;
    }
}
