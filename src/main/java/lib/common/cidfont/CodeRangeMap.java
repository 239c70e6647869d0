/*
 * Returns the Vector3 filled at construction by copyTo for codes that contains accepts, and
 * Vector3.Y for all other codes.
 */
package lib.common.cidfont;

final class CodeRangeMap extends AbstractRange{
	private Vector3 mapping = new Vector3();

	public CodeRangeMap(int firstCode,int lastCode,Vector3 mapping){
		super(firstCode,lastCode);
		mapping.copyTo(this.mapping);
	}

	@Override
	public final Vector3 segmentAt(int code){
		if(contains(code)){
			return mapping;
		} else{
			return Vector3.Y;
		}
	}
}
