/*
 * Keeps one optimizer per DocumentContext, stored under the "Optimizer" property and created on
 * first request. isActive reports whether activeCount is above zero, and activeCount starts at
 * zero.
 */
package app.optimizer;

import app.number.value.DocumentContext;

public class Optimizer {
    private static float[][] weights;

    public int passes=0;
    private int maxIterations=3;

    private int activeCount=0;


    /**
     * Reassigns the static weight table, so each new instance overwrites it with these same
     * values.
     */
    private Optimizer(){
        weights=new float[][]{
                {1,1,1,1},
                {1,0.7f,0.5f,0.15f},
                {1,0.5f,0.3f,0.1f},
                {1,0.3f,0.15f,0.1f}
        };
    }

    public static Optimizer getInstance(DocumentContext context){
        // returns the optimizer for the current context
        Optimizer instance=(Optimizer) context.getProperty("Optimizer");
        if(instance==null){
            instance=new Optimizer();
            context.setProperty("Optimizer",instance);
        }
        return instance;
    }

    public boolean isActive(){
        return this.activeCount>0;
    }

}
