/*
 * Strategy for picking one member from candidates, given an int flag, types and argument specs.
 */
package app.reflect.lookup;

import app.array.SystemType;

public abstract class MemberInvoker {
    protected MemberInvoker() {
    }

    public abstract Member selectMember(int i, Member[] memberArr, SystemType[] systemTypeArr, ArgumentSpec[] argumentSpecArr);
}
