package cpdt.client.task;

/**
 * Outcome of a task as a whole; {@link TaskResult#getStatus()} holds the constant's name.
 */
public enum TaskStatus {
    SUCCESSFUL,
    UNSUCCESSFUL
}
