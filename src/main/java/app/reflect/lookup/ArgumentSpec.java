/*
 * Declares no fields or methods; arrays of it are passed to MemberInvoker.selectMember.
 */
package app.reflect.lookup;

public class ArgumentSpec {
}
