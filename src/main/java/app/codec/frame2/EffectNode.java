/*
 * Carries one EffectStyle on a layout node, and the style stays null until setEffect is called.
 */
package app.codec.frame2;

import app.codec.font.EffectStyle;

public final
class EffectNode extends LayoutBase
{

	private EffectStyle
		effect
	;

	public final void setEffect(EffectStyle value)
	{
		effect = value;
	}

	public final EffectStyle getEffect()
	{
		return effect;
	}

	public EffectNode(BaseNode2 parent)
	{
		super(parent);
	}

}
