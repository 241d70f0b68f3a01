package unnamed;

class Setting extends BaseEvent {
    int id;
    String text;

    protected Setting() {
    }
}
