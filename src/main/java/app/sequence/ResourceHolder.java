/*
 * Keeps a package-visible list of Disposable2 resources, empty at first, that ResourceSequence
 * either disposes or hands to an iterator.
 */
package app.sequence;

import app.arrays.dynamic.Disposable2;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有待释放的 Disposable2 资源列表。
 */
public class ResourceHolder {

    final List<Disposable2> disposables;

    public ResourceHolder() {
        this.disposables = new ArrayList<>();
    }
}
