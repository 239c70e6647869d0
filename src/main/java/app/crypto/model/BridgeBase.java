package app.crypto.model;

/**
 * The pivot point of an object, read as two int32 values.
 */
public class BridgeBase extends Component {
	private int x;
	private int y;

	public final void setX(int x) {
		this.x = x;
	}
	public final void setY(int y) {
		this.y = y;
	}
}
