package unnamed;

/**
 * Abstract base that keeps the PackedFormatSet channel array it is given.
 */
abstract class ChannelGroup
{
	PackedFormatSet[] channels;

	ChannelGroup(PackedFormatSet[] channels)
	{
		this.channels = channels;
	}
}
