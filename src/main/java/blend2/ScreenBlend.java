package blend2;

public class ScreenBlend extends BlendMode {
    public ScreenBlend() {
        super(1936553316L);
    }

    @Override
    public byte blendChannel(byte backdrop, byte source, byte opacity, byte backdropAlpha, byte sourceAlpha) {
        int backdropValue = backdrop & 255;
        int sourceValue = source & 255;
        // b plus s minus b times s over 255. For example, 128 and 128 give 192.
        return BlendMode.mix(backdropValue,
                (byte) (backdropValue + sourceValue - (sourceValue * backdropValue / 255)) & 255, opacity & 255);
    }
}
