package objectstore.tape;

import app.functions.Function1;

final class IndexMapper extends Function1 {
    private PersistentList list;

    IndexMapper(PersistentList list){
        this.list = list;
    }

    /**
     * The functors are evaluated by the apply method
     *
     * @param param The single parameter
     */
    @Override
    public final Object apply(Object param)  {
        Integer index = (Integer) param;
        return this.list.get(index);
    }
}
