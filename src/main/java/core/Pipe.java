package core;

/**
 * A two-way byte channel: one end to read from and one to write to.
 */
public interface Pipe {
    InputEnd input();

    OutputEnd output();
}
