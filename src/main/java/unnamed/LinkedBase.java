package unnamed;

// BaseEvent under the name NodeTable, CacheEntry and ResourceNode use: a hash-table node (key in timestamp, bucket links).
class LinkedBase extends BaseEvent {
}
