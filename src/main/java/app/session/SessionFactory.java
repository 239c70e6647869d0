package app.session;

import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.memory.MemoryScope;

public final class SessionFactory {

//#region Public Methods

    public static Session create(MemoryScope scope)
    {
        return scope.isLimited() ? new CachingSession() : new PassthroughSession();
    }

//#endregion

}
