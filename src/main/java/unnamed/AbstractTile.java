/*
 * Extends BaseEvent with one integer depth field and no other state.
 */
package unnamed;

abstract class AbstractTile extends BaseEvent
{
	int depth;
}
