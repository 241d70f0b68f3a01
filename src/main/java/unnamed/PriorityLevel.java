package unnamed;

final class PriorityLevel {



    private PriorityLevel(int level) {
        this.value = level;
    }

    static PriorityLevel HIGH = new PriorityLevel(3);
    static PriorityLevel MEDIUM = new PriorityLevel(2);
    static PriorityLevel LOW = new PriorityLevel(1);
    static PriorityLevel NONE = new PriorityLevel(0);

    int value;

}
