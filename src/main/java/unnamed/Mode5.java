/*
 * Three fixed instances, LOW, MEDIUM and HIGH; the private constructor stops outside code making
 * more.
 */
package unnamed;

final class Mode5 {

    private Mode5() {
    }

    static Mode5 LOW = new Mode5();
    static Mode5 MEDIUM = new Mode5();
    static Mode5 HIGH = new Mode5();
}
