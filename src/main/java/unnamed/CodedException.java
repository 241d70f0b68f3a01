/*
 * A final LoadException subtype whose constructor only forwards its message to the superclass.
 */
package unnamed;

final class CodedException extends LoadException
{
    CodedException(String errorMessage)
    {
        super(errorMessage);
    }
}
