package app.forms.widget;

import java.util.Iterator;
import java.util.List;

/**
 * Provides standard methods and properties used for operations over the list of the {@link AppearanceOps} objects
 * of a content stream
 */
public final class OperatorList extends ContentOperatorList {

    private boolean ready;

    private Object sizeLock = new Object();
    private byte[] cachedBytes = null;
    private int pendingMode = 0;
    private app.files.stream.ByteArrayStream buffer = new app.files.stream.ByteArrayStream();
    private int updateDepth = 0;

    private int deferredCount = 0;

    /** Writes the operators back into the content stream, or defers that while updates are suspended */
    @Override
    public final void trimToSize() {
        // While beginUpdate is in effect the write is only counted; flush performs a single write
        // for all of them once the depth returns to zero.
        if (updateDepth > 0) {
            deferredCount++;
            return;
        }
        synchronized (updateLock) {
            // The listener ignores change notifications while this flag is set, so the stream
            // writes below are not taken as outside edits.
            updating = true;
            try {
                if (this.source != null) {
                    belvivia.core.impl.internal.filters.Filter filter
                            = belvivia.core.impl.internal.filters.FilterChain.createFilter(2);
                    app.forms.widget.internal.filters.EncodingFilter encoder
                            = app.chart.items.PdfUtil.createFilter(2);

                    app.number.value.PdfContextHolder freezeStream = null;
                    app.number.value.PdfDictionary encDict = new app.number.value.CompoundTag(
                            app.collect.ObjectUtil.cast(this.source, app.number.value.ReferenceHolder.class));

                    // a source that is not an array hands its entries over to the new dictionary
                    if (this.source.toArray() == null || this.source.toArray().getCount() <= 0) {
                        for (String key : (app.collections.dictionary.Enumerable<String>) this.source.toStream().getKeys()) {
                            encDict.putEntry(key, this.source.toStream().getObject(key));
                        }
                    }

                    if (this.source.isArray()) {
                        // release the streams held by the array
                        while (this.source.toArray().getCount() > 0) {
                            app.number.value.PdfEncryptable encObject = this.source.toArray().get(0).getIndirectObject();
                            if (encObject != null) {
                                pdf.document.core.PdfDocument dpdf
                                        = (pdf.document.core.PdfDocument) this.context.getContext().getProperty("EngineDocument");
                                dpdf.getContext2().getReferenceCount(encObject.getObjectNumber());

                                this.source.toArray().removeAt(0);
                                if (dpdf.getContext2().getReferenceCount(encObject.getObjectNumber()) <= 1) {
                                    encObject.getSourceRef().remove(encObject);
                                    dpdf.getContext2().resetCount(encObject.getObjectNumber());
                                }
                            }
                        }
                        // a single new stream takes their place
                        freezeStream = new app.number.value.LazyStream(
                                app.collect.ObjectUtil.cast(this.source, app.number.value.ReferenceHolder.class));
                        app.number.value.ReferenceHolder holder
                                = app.collect.ObjectUtil.cast(this.source, app.number.value.ReferenceHolder.class);
                        app.number.value.PdfEncryptable par = app.factory.PdfFactory.createIndirectObject(
                                holder,
                                holder.getObjectRegistry().nextObjectNumber(),
                                0, freezeStream);
                        this.source.toArray().add(par);
                    } else {
                        freezeStream = this.source.toStream();
                    }

                    // All operators are serialized and encoded with the dictionary built above,
                    // then stored as the stream's data.
                    byte[] encoded = encoder.encode(buildBytes(), encDict);
                    freezeStream.getFilteredStream().initialize(filter, encDict,
                            new app.files.stream.ByteArrayStream(encoded));
                }
            } finally {
                updating = false;
            }
        }
    }

    private Object updateLock = new Object();
    private boolean updating = false;

    /** 内部更新 operator 索引 */
    volatile boolean dirty = false;
    private Object dirtyLock = new Object();

    private AppearanceOps operatorAt(int index) {
        // Positions are 1-based; the valid range is 1..size.
        if (index <= 0 || index > size()) {
            throw new app.array.ArgumentOutOfRangeException(
                    "Invalid index: index should be in the range [1..n] where n equals to the operators count.");
        }
        PdfDocumentBase.checkLimitFor(this.context, index);
        return app.collect.ObjectUtil.cast(getStore().get(index - 1), AppearanceOps.class);
    }

    /**
     * Operation codes: 0 deletes, 1 inserts at each operator's own index, 2 appends, 3 replaces at
     * each operator's index. Every case rewrites the content through trimToSize.
     */
    private void applyChange(Iterable operators, int operation_Renamed) {
        AppearanceOps op = null;
        switch (operation_Renamed) {
            case 0: {
                // delete
                int deleteCount = 0;
                // Only ObjectList and List report a count; any other Iterable gives 0, so nothing
                // is deleted but the content is still rewritten.
                if (operators instanceof app.collections.dictionary.ObjectList) {
                    deleteCount = ((app.collections.dictionary.ObjectList) operators).size();
                } else if (operators instanceof List) {
                    deleteCount = ((List) operators).size();
                }

                if (deleteCount == 1) {
                    if (operators instanceof app.collections.dictionary.ObjectList) {
                        op = (AppearanceOps) ((app.collections.dictionary.ObjectList) operators).get(0);
                    } else if (operators instanceof List) {
                        op = (AppearanceOps) ((List) operators).get(0);
                    }
                    // The stored index must still match the operator's position, since indices are
                    // only renumbered by refreshIndices after a change.
                    getStore().removeAt(op.getIndex() - 1);
                    op.owner = null;
                } else if (deleteCount > 1) {
                    // users wants delete a contiguous list
                    // we should re-sort it by operator's index
                    app.collections.dictionary.SortedDictionary crtOps
                            = new app.collections.dictionary.SortedDictionary();

                    for (AppearanceOps tmp : (Iterable<AppearanceOps>) operators) {
                        crtOps.put(tmp.getIndex(), tmp);
                    }

                    // Removing from the highest index down keeps the remaining positions valid;
                    // for indices 2 and 5, operator 5 goes first so position 2 still holds the
                    // intended operator.
                    for (int i = crtOps.size() - 1; i >= 0; i--) {
                        op = (AppearanceOps) crtOps.getAt(i);
                        getStore().removeAt(op.index - 1);
                        op.owner = null;
                    }
                }
                trimToSize();
            }

            break;
            case 1: {
                // insert
                int insCount = 0;
                if (operators instanceof app.collections.dictionary.ObjectList) {
                    insCount = ((app.collections.dictionary.ObjectList) operators).size();
                } else if (operators instanceof List) {
                    insCount = ((List) operators).size();
                }
                if (insCount == 1) {
                    if (operators instanceof app.collections.dictionary.ObjectList) {
                        op = (AppearanceOps) ((app.collections.dictionary.ObjectList) operators).get(0);
                    } else if (operators instanceof List) {
                        op = (AppearanceOps) ((List) operators).get(0);
                    }

                    // The target position comes from the operator's own index, which the public
                    // insert methods set before calling.
                    getStore().insertAt(op.index - 1, op);
                    op.owner = this;
                } else if (insCount > 1) {
                    // users wants to insert a contiguous list
                    // we should re-sort it by operator's index
                    app.collections.dictionary.SortedDictionary crtOps
                            = new app.collections.dictionary.SortedDictionary();
                    for (AppearanceOps tmp : (Iterable<AppearanceOps>) operators) {
                        crtOps.put(tmp.index, tmp);
                    }

                    // Inserting in ascending index order lets each operator land at its own index;
                    // for indices 3 and 4, 3 goes in first so position 4 exists when the second
                    // one is placed.
                    for (int i = 0; i < crtOps.size(); i++) {
                        op = (AppearanceOps) crtOps.getAt(i);
                        getStore().insertAt(op.index - 1, op);
                        op.owner = this;
                    }
                }

                trimToSize();
            }

            break;
            case 2: {
                for (AppearanceOps op1 : (Iterable<AppearanceOps>) operators) {
                    if (op1 != null) {
                        getStore().add(op1);
                        op1.owner = this;
                    }
                }
                trimToSize();
            }

            break;
            case 3: {
                // update
                for (AppearanceOps op1 : (Iterable<AppearanceOps>) operators) {
                    // Operators that are null or whose index lies outside 1..size are skipped
                    // without error.
                    if (op1 != null && op1.getIndex() > 0 && op1.getIndex() <= getStore().size()) {
                        getStore().setItem(op1.getIndex() - 1, op1);
                        op1.owner = this;
                    }
                }
                trimToSize();
            }

            break;
            default:
                break;
        }

        // Positions may have shifted, so indices are renumbered lazily by refreshIndices; any
        // change also drops the closed state that clear set.
        dirty = true;
        pendingMode = 0;
    }

    /**
     * 将操作符列表序列化为字节数组
     */
    private byte[] buildBytes() {
        // return the bytes for the already existent content stream
        if (this.cachedBytes != null) {
            return this.cachedBytes;
        }

        // The shared buffer is emptied first so bytes from a previous write do not stay in front
        // of the new content.
        buffer.setLength(0L);
        app.pdf.parse.ByteChannel io
                = null;
        try {
            io = app.factory.PdfFactory.createWriter(buffer);
            io.seek(0L, 2);
            // Operators are written in list order, which becomes their order in the content
            // stream.
            for (AppearanceOps op : getStore()) {
                AppearanceOps.verifyContext(this.context);
                op.getCommand().write(io);
            }
        } finally {
            if (io != null) {
                io.close();
            }
        }
        return buffer.toByteArray();
    }

    /**
     * Attaches the change listener to the filtered stream of a stream object; other objects are
     * ignored.
     */
    private void registerListener(app.number.value.PdfObject entity) {
        if (entity.toStream() != null) {
            app.stream.filter.FilteredStream fStream = entity.toStream().getFilteredStream();
            // Any earlier registration on the same stream is removed first, so the listener is
            // attached at most once per stream.
            if (this.indexMap.containsKey(fStream)) {
                ((app.stream.filter.DecodedStream) fStream).listeners.remove(this.listener);
                this.indexMap.removeEntry(fStream);
            }

            ((app.stream.filter.DecodedStream) fStream).listeners.add(this.listener);
            this.indexMap.put(fStream, fStream);
        }
    }

    /**
     * Tells whether every operator lies inside a balanced SaveState/RestoreState nesting.
     */
    private static boolean isClosed(Iterable operators) {

        // cleanupCount is the nesting depth: a SaveState adds one, a RestoreState subtracts one.
        int cleanupCount = 0;
        for (AppearanceOps op : (Iterable<AppearanceOps>) operators) {
            if (op instanceof AppearanceOps.SaveState) {
                cleanupCount++;
            }
            boolean isSave = op instanceof AppearanceOps.RestoreState;
            if (isSave) {
                cleanupCount--;
            }

            // Any operator seen at depth zero that is not a RestoreState makes the sequence not
            // closed; isSave is true only for a RestoreState.
            if (cleanupCount == 0 && !isSave)
            // graphics state neutral
            {
                return false;
            }
        }
        // Reached when every operator lies inside a pair, for example SaveState, X, RestoreState;
        // the sequence RestoreState-free X, SaveState, RestoreState fails at X. An empty sequence
        // counts as closed.
        return true;
    }

    private void attachAll(app.number.value.PdfObject content) {
        if (content.isArray()) {
            Iterator iterator = content.toArray().iterator();
            while (iterator.hasNext()) {
                registerListener((app.number.value.PdfObject) iterator.next());
            }
        } else {
            registerListener(content);
        }
    }

    @Override
    public final void flush() {
        // Only flush performs the deferred write; reverse lowers the depth without writing and
        // without clearing the deferred count.
        this.updateDepth--;
        if (this.updateDepth == 0) {
            if (this.deferredCount > 0) {
                trimToSize();
                this.deferredCount = 0;
            }
        }
    }

    /**
     * Initializes a new instance of the {@link OperatorList} class
     *
     * @param content a {@code PdfObject} that represents the content stream to be used when creating the new
     *                {@link OperatorList} object
     */
    public OperatorList(app.number.value.PdfObject content) { this(app.collect.ObjectUtil.cast(content, app.number.value.ReferenceHolder.class), content);
    }

    /**
     * Initializes a new instance of the {@link OperatorList} class
     *
     * @param engineDoc a {@code ReferenceHolder} that represents the current document
     * @param content   a {@code PdfObject} that represents the content stream to be used when creating the new
     *                  {@link OperatorList} object
     */
    public OperatorList(app.number.value.ReferenceHolder engineDoc, app.number.value.PdfObject content) {
        super();

        final OperatorList self = this;
        // While a write from trimToSize is running, change notifications are ignored.
        this.listener = new app.stream.filter.ChangeListener() {
            @Override
            public final void onChange() {
                if (self.updating) {
                    return;
                }
            }
        };
        this.indexMap = new app.collections.OpenHashTable();
        if (content != null) {
            // A reference is resolved to its direct object so the array and stream checks see the
            // actual content.
            if (content.isReference()) {
                content = content.getIndirectObject().resolve();
            }

            this.source = content;
            // Listeners go on each element's stream for an array, or on the stream itself.
            attachAll(this.source);
        }
        this.context = engineDoc;
    }

    /**
     * Retrieves the collection of the {@link AppearanceOps} objects
     *
     * @return an {@code ObjectList} of the {@link AppearanceOps} objects
     */
    public final app.collections.dictionary.ObjectList<AppearanceOps> getList() {
        return getStore();
    }


    /**
     * Applies the specified visitor to the operators
     *
     * @param visitor a {@code ViewerPreferences} that represents the visitor to be applied to each operator
     */
    public final void acceptVisitor(ViewerPreferences visitor) {
        for (AppearanceOps op : this) {
            op.accept(visitor);
        }
    }

    /**
     * Removes the {@link AppearanceOps} objects whose index is {@code idx}
     *
     * @param idx a {@code int} that represents the index of the {@link AppearanceOps} objects to be removed
     */
    @Override
    public final void removeAt(int idx) {
        if (idx <= 0 || idx > size()) {
            throw new app.array.ArgumentOutOfRangeException(
                    "Invalid index: index should be in the range [1..n] where n equals to the operators count.");
        }

        app.collections.GrowableList txSegs = new app.collections.GrowableList();
        txSegs.add(getItem(idx));
        applyChange(txSegs, 0);
    }

    /**
     * Removes the {@link AppearanceOps} object at the specified index {@code idx} and returns it
     */
    @Override
    public final AppearanceOps remove2(int idx) {
        AppearanceOps op = getItem(idx);
        removeAt(idx);
        return op;
    }

    /**
     * Sets the {@link AppearanceOps} object at the specified index {@code idx}
     *
     * @param pos a {@code int} that represents the index
     * @param op  a {@code AppearanceOps} that represents the {@link AppearanceOps} object to be set
     */
    public final void setAt(int pos, AppearanceOps op) {
        if (pos <= 0 || pos > size()) {
            throw new app.array.ArgumentOutOfRangeException(
                    "Invalid index: index should be in the range [1..n] where n equals to the operators count.");
        }

        PdfDocumentBase.checkLimitFor(this.context, pos);

        getStore().setItem(pos - 1, op);
        trimToSize();
    }

    /** Removes all {@link AppearanceOps} objects from the list */
    @Override
    public final void clear() {
        // A fresh list replaces the old one, the empty content is written, and only then is the
        // list marked closed with pendingMode 1.
        this.operators = new app.collections.dictionary.ObjectList<AppearanceOps>();
        trimToSize();
        pendingMode = 1;
    }

    /**
     * Deletes the {@link AppearanceOps} object from the specified position
     *
     * @param idxOp a {@code int} that represents the index of the {@link AppearanceOps} object to be deleted
     */
    public final void delete(int idxOp) {
        if (idxOp <= 0 || idxOp > size()) {
            throw new app.array.ArgumentOutOfRangeException(
                    "Invalid index: index should be in the range [1..n] where n equals to the operators count.");
        }

        app.collections.GrowableList extract = new app.collections.GrowableList();
        extract.add(operatorAt(idxOp));
        applyChange(extract, 0);
    }

    /**
     * Deletes the range of {@link AppearanceOps} objects
     *
     * @param textSegs an {@code Iterable} that represents the range of {@link AppearanceOps} objects to be deleted
     */
    public final void delete(Iterable textSegs) {
        if (textSegs instanceof app.collections.dictionary.ObjectList) {
            if (PdfDocumentBase.isLimitReached(this.context, ((app.collections.dictionary.ObjectList) textSegs).size())) {
                // When the limit is reached, the caller's own list is shortened in place until
                // four operators remain.
                while (((app.collections.dictionary.ObjectList) textSegs).size() > 4) {
                    ((app.collections.dictionary.ObjectList) textSegs).removeAt(((app.collections.dictionary.ObjectList) textSegs).size() - 1);
                }
            }
        } else if (textSegs instanceof List) {
            if (PdfDocumentBase.isLimitReached(this.context, ((List) textSegs).size())) {
                // Same in-place shortening of the caller's List.
                while (((List) textSegs).size() > 4) {
                    ((List) textSegs).remove(((List) textSegs).size() - 1);
                }
            }
        }

        applyChange(textSegs, 0);
    }

    /**
     * Deletes the range of {@link AppearanceOps} objects
     *
     * @param textSegs an {@code AppearanceOps}[] that represents the range of {@link AppearanceOps} objects to be
     *                 deleted
     */
    public final void delete(AppearanceOps[] textSegs) {
        if (PdfDocumentBase.isLimitReached(this.context, textSegs.length)) {
            // Past the limit only the first four operators are deleted.
            AppearanceOps[] arr = new AppearanceOps[4];
            for (int i = 0; i < arr.length; i++) {
                arr[i] = textSegs[i];
            }
            textSegs = arr;
        }

        app.collections.GrowableList extract = new app.collections.GrowableList();
        for (AppearanceOps op : textSegs) {
            extract.add(op);
        }

        applyChange(extract, 0);
    }

    /**
     * Renumbers operators after a change; dirty is volatile so the unlocked check sees a change
     * made on another thread.
     */
    final void refreshIndices() {
        if (dirty) {
            // checked again under the lock so the operators are renumbered only once
            synchronized (dirtyLock) {
                if (dirty) {
                    // Positions are renumbered 1..n in list order.
                    for (int i = 0; i < getStore().size(); i++) {
                        app.collect.ObjectUtil.cast(getStore().get(i), AppearanceOps.class).setIndex(i + 1);
                    }
                    dirty = false;
                }
            }
        }
    }

    /**
     * Adds the {@link AppearanceOps} object at the end of the list
     *
     * @param op a {@code AppearanceOps} object that represents the {@link AppearanceOps} object to be added at the end
     *           of the list
     */
    @Override
    public final void add(AppearanceOps op) {
        op.setIndex(size());

        app.collections.GrowableList resList = new app.collections.GrowableList();
        resList.add(op);
        applyChange(resList, 2);
    }

    /**
     * Inserts the {@link AppearanceOps} object at the specified position index of the list
     *
     * @param idx a {@code int} that represents the position index
     * @param op  a {@code AppearanceOps} object that represents the {@link AppearanceOps} object to be inserted at the
     *            specified position index
     */
    @Override
    public final void insert(int idx, AppearanceOps op) {
        // Unlike the other checks, size + 1 is accepted here, which places the operator at the
        // end.
        if (idx <= 0 || idx > size() + 1) {
            throw new app.array.ArgumentOutOfRangeException(
                    "Invalid index: index should be in the range [1..n] where n equals to the operators count.");
        }

        op.setIndex(idx);
        app.collections.GrowableList resList = new app.collections.GrowableList();
        resList.add(op);
        applyChange(resList, 1);
    }

    /**
     * Inserts the {@link AppearanceOps} objects into the list
     *
     * @param idx    a {@code int} that represents the index to be used when inserting new {@link AppearanceOps}
     * @param txtSeg an {@code Iterable} of {@link AppearanceOps} objects to be inserted
     */
    public final void insert(int idx, Iterable txtSeg) {
        // The closed state is read before applyChange, which always resets pendingMode to 0.
        boolean closedList = pendingMode == 1;

        if (txtSeg instanceof List) {
            if (PdfDocumentBase.isLimitReached(this.context, ((List) txtSeg).size())) {
                app.collections.GrowableList workList = new app.collections.GrowableList();
                // Past the limit only the first four operators are inserted; the caller's list is
                // left unchanged.
                for (int i = 0; i < 4; i++) {
                    workList.add(((List) txtSeg).get(i));
                }
                txtSeg = workList;
            }
        } else if (txtSeg instanceof app.collections.dictionary.ObjectList) {
            if (PdfDocumentBase.isLimitReached(this.context, ((app.collections.dictionary.ObjectList) txtSeg).size())) {
                app.collections.GrowableList workList = new app.collections.GrowableList();
                for (int i = 0; i < 4; i++) {
                    workList.add(((app.collections.dictionary.ObjectList) txtSeg).get(i));
                }
                txtSeg = workList;
            }
        }

        // Operators are numbered consecutively from idx, which the sorted insert in applyChange
        // relies on.
        int pos = idx;
        for (AppearanceOps op : (Iterable<AppearanceOps>) txtSeg) {
            op.setIndex(pos++);
        }
        applyChange(txtSeg, 1);

        // the list stays closed only when the inserted operators at the beginning are closed
        if (idx == 1 && closedList && isClosed(txtSeg)) {
            pendingMode = 1;
        }
    }

    /**
     * Inserts the {@link AppearanceOps} objects into the list
     *
     * @param idx    a {@code int} that represents the index to be used when inserting new {@link AppearanceOps}
     * @param txtSeg an {@code AppearanceOps}[] that represents an array of {@link AppearanceOps} objects to be inserted
     */
    public final void insert(int idx, AppearanceOps[] txtSeg) {
        int pos = idx;

        if (PdfDocumentBase.isLimitReached(this.context, txtSeg.length)) {
            AppearanceOps[] crt = new AppearanceOps[4];
            for (int i = 0; i < 4; i++) {
                crt[i] = txtSeg[i];
            }
            txtSeg = crt;
        }
        for (AppearanceOps op : txtSeg) {
            op.setIndex(pos++);
        }

        app.collections.GrowableList workList = new app.collections.GrowableList();
        for (AppearanceOps operator : txtSeg) {
            workList.add(operator);
        }
        applyChange(workList, 1);
    }

    private app.forms.widget.engine.content.parser.model.commands.CommandParser commandParser = new app.forms.widget.engine.content.parser.model.commands.CommandParser();
    private app.stream.filter.ChangeListener listener;
    private app.collections.OpenHashTable indexMap;
    private app.number.value.PdfObject source;

    private app.number.value.ReferenceHolder context;

    /**
     * Retrieves an enumerator that iterates through the list
     *
     * @return an {@link app.collections.dictionary.ObjectIterator} that represents the
     * enumerator for the list
     */
    @Override
    public final app.collections.dictionary.ObjectIterator<AppearanceOps> objectIterator() {
        return new OperatorIterator(this);
    }

    @Override
    public final Iterator iterator() {
        return objectIterator();
    }

    private app.collections.dictionary.ObjectList<AppearanceOps> operators = null;

    /**
     * Returns the backing list, parsing the source content on first access.
     */
    final app.collections.dictionary.ObjectList<AppearanceOps> getStore() {
        if (this.operators == null) {
            // The list is assigned before parsing, so if parsing throws, later calls return the
            // operators read so far without parsing again.
            this.operators = new app.collections.dictionary.ObjectList<AppearanceOps>();
            // parse the existent document content
            if (this.source != null) {
                pdf.page.content.StandardRegistry worldContent = new pdf.page.content.StandardRegistry();

                worldContent.setForceRebuild(isReady());
                try {
                    final engine.internal.core.document.model.graphics.nodes.attributes.CommandStreamReader content = worldContent.buildPlainContent(
                            this.source, app.collect.ObjectUtil.cast(this.source, app.number.value.ReferenceHolder.class));

                    engine.internal.core.document.model.graphics.nodes.attributes.ContentCommand cCmd = null;
                    int idx = 1;
                    AppearanceOps crtOp = null;
                    // Only entries that are ContentCommand become operators, numbered from 1
                    // without gaps.
                    for (int i = 0; i < content.size(); i++) {
                        cCmd = app.collect.ObjectUtil.cast(content.getAt(i), engine.internal.core.document.model.graphics.nodes.attributes.ContentCommand.class);
                        if (cCmd != null) {
                            crtOp = AppearanceOps.create(idx, cCmd);
                            this.operators.add(crtOp);
                            crtOp.owner = this;

                            idx++;
                        }
                    }
                } catch (RuntimeException ex) {
                    // try load document best effort mode
                    if (worldContent.isLenient()) {
                        // In lenient mode the operators parsed before the failure are kept.
                        ;
                    } else {
                        // re-throw exception
                        throw ex;
                    }
                } finally {
                    // The cache is released whether parsing succeeds or fails.
                    app.cache.CacheRegistry.getInstance().getLargeMapCache().clear();
                }
            }
        }

        return this.operators;
    }

    /**
     * Cursor over the owner's operators by position that stops once the context's limit is
     * reached.
     */
    static final class OperatorIterator implements app.collections.dictionary.ObjectIterator<AppearanceOps> {
        private int index = -1;
        private OperatorList owner;

        public OperatorIterator(OperatorList container) {
            this.owner = container;
        }

        /**
         * Disposing the iterator empties the whole owning list through clear, which also rewrites
         * the content stream, and then rewinds the cursor.
         */
        @Override
        public final void dispose() {
            this.owner.clear();
            reset();
        }

        @Override
        public final boolean hasNext() {
            // index + 2 is the 1-based position the next step would reach; with index at -1 the
            // first check is for position 1.
            if (PdfDocumentBase.isLimitReached(this.owner.context, index + 2)) {
                return false;
            }

            // hasNext itself advances the cursor, so each call moves one step. Calling it twice
            // without next skips an operator, and next returns null until hasNext has been called
            // once.
            return !(this.owner.size() == 0) && (++index < this.owner.size());
        }

        @Override
        public final AppearanceOps next() {
            if (index >= 0) {
                PdfDocumentBase.checkLimitFor(this.owner.context, index);
                // The cursor is 0-based while operatorAt takes 1-based positions, so cursor 0
                // reads operator 1.
                return this.owner.operatorAt(index + 1);
            }

            return null;
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public final void reset() {
            this.index = -1;
        }
    }

    /**
     * Retrieves the {@link AppearanceOps} object at the specified index {@code idx}
     *
     * @param idx an {@code int} that represents the index
     * @return a {@code AppearanceOps} that represents the {@link AppearanceOps} object at the specified index
     * {@code idx}
     */
    @Override
    public final AppearanceOps get(int idx) {
        return operatorAt(idx);
    }

    /** Locks the content streams update functionality */
    @Override
    public final void beginUpdate()
    {
    	  updateDepth++;
    }

    /**
     * Retrieves the {@link AppearanceOps} object at the specified index {@code idx}
     *
     * @param idx a {@code int} that represents the index of the {@link AppearanceOps} object
     * @return a {@code AppearanceOps} that represents the {@link AppearanceOps} object
     */
    @Override
    public final AppearanceOps getItem(int idx) {
        if (idx <= 0 || idx > size()) {
            throw new app.array.IndexOutOfRangeException(
                    "Invalid index: index should be in the range [1..n] where n equals to the text segments count.");
        }

        return app.collect.ObjectUtil.cast(getStore().get(idx - 1), AppearanceOps.class);
    }

    /**
     * Retrieves the count of the {@link AppearanceOps} items within the list
     *
     * @return a {@code int} that represents the count of the {@link AppearanceOps} items within the list
     */
    @Override
    public final int size() {
        return getStore().size();
    }

    /**
     * Returns a {@code String} object that represents the overall text of the operators
     *
     * @return a {@code String} that represents the overall text of the operators
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        for (AppearanceOps op : this) {
            pdf.document.core.PdfHelper.appendText(sb, op.toString());
        }

        return sb.toString();
    }

    /**
     * Indicates whether the content stream is parsed with a forced rebuild
     *
     * @return a {@code boolean} that indicates whether the content stream is parsed with a forced rebuild
     */
    public final boolean isReady() {
        return ready;
    }

    /** Unlocks the content streams update functionality */
    @Override
    public final void reverse()
    {
    	  updateDepth--;
    }

    /**
     * Appends the specified {@link AppearanceOps} objects to the end of the list
     *
     * @param colDst an {@code Iterable} of the {@link AppearanceOps} objects to be appended
     */
    public final void appendAll(Iterable colDst) {
        boolean closedList = pendingMode == 1;

        if (colDst instanceof app.collections.dictionary.ObjectList) {
            if (PdfDocumentBase.isLimitReached(this.context, ((app.collections.dictionary.ObjectList) colDst).size())) {
                app.collections.GrowableList workList = new app.collections.GrowableList();
                for (int i = 0; i < 4; i++) {
                    workList.add(((app.collections.dictionary.ObjectList) colDst).get(i));
                }
                colDst = workList;
            }
        } else if (colDst instanceof List) {
            if (PdfDocumentBase.isLimitReached(this.context, ((List) colDst).size())) {
                app.collections.GrowableList workList = new app.collections.GrowableList();
                for (int i = 0; i < 4; i++) {
                    workList.add(((List) colDst).get(i));
                }
                colDst = workList;
            }
        }


        // Appended operators are numbered after the current last position.
        int pos = size() + 1;
        for (AppearanceOps op : (Iterable<AppearanceOps>) colDst) {
            op.setIndex(pos++);
        }

        applyChange(colDst, 2);

        // we must ensure that the destination list is closed
        if (closedList && isClosed(colDst)) {
            pendingMode = 1;
        }
    }

}
