package app.draw.enhanced;

/**
 * 扇形弧处理器
 * <p>
 * 同 ArcHandler
 */
public class PieArcHandler extends ArcHandler
{
}
