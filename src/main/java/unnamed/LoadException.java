/*
 * Checked exception whose message is the name passed to its constructor.
 */
package unnamed;

class LoadException extends Exception {
    LoadException(String name){
        super(name);
    }
}
