package unnamed;

final class PackedSetGroup extends ChannelGroup {

    PackedSetGroup(PackedFsaSet[] channels) {
        super(channels);
      }
}
