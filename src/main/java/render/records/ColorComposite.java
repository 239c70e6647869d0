package render.records;

import java.awt.Color;
import java.awt.Composite;

final class ColorComposite implements Composite {
	private int rgb;

	ColorComposite(Color color) {
		// Color.getRGB packs alpha, red, green and blue into one int.
		rgb = color.getRGB();
	}

}
