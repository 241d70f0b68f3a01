package unnamed;

final class PackedSetGroup extends ChannelGroup {

    PackedSetGroup(PackedFormatSet[] channels) {
        super(channels);
      }
}
