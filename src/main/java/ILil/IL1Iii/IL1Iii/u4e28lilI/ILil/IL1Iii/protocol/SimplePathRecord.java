package ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.protocol;

public final class SimplePathRecord extends PathRecord {
	@Override
	public final int getType() {
		return 94;
	}
}
