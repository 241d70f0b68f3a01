package unnamed;

abstract class ChannelGroup
{
	PackedFsaSet[] channels;

	ChannelGroup(PackedFsaSet[] channels)
	{
		this.channels = channels;
	}
}
