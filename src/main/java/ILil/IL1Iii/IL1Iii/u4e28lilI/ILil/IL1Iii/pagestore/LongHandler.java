package ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.pagestore;

import app.functions.Function2;

/**
 * The owner argument is accepted but never stored by this class.
 */
final class LongHandler extends Function2<MappedFile, Long> {
        LongHandler(DirectMappedPageStore owner){}

}
