/*
 * Request priority levels: a lower value is taken from the queue earlier, so High (1) precedes Low
 * (3).
 */
package com.ixdatro.a;

public interface Prioritized {
    public enum Priority {
        High(1),
        Mid(2),
        Low(3);

        private int value;

        Priority(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }
}
