/*
 * Abstract inclusive code range from firstCode to lastCode. Subclasses decide through canMerge
 * which values they accept and keep them through store. containsValue runs that check first and
 * stores only when the check passes.
 */
package lib.common.cidfont;

abstract class CodeRange implements PiecewiseFunction{
	protected int firstCode;
	protected int lastCode;

	protected CodeRange(int firstCode,int lastCode){
		this.firstCode = firstCode;
		this.lastCode = lastCode;
	}

	@Override
	public abstract boolean canMerge(int code,double desc);

	protected abstract void store(int code,double desc);

	@Override
	public final boolean containsValue(int code,double desc){
		if(!canMerge(code,desc)){
			return false;
		}
		store(code,desc);
		return true;
	}

	public final int getFirstCode(){
		return firstCode;
	}

	public final int getLastCode(){
		return lastCode;
	}

	@Override
	public final boolean isDefinedAt(int x){
		// Both bounds are inclusive, so a range built with (5,5) holds exactly the code 5.
		return x >= firstCode && x <= lastCode;
	}
}
