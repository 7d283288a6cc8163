/*
 * Lists the four states a recording session can be in.
 */
package app.audio;

public enum RecordState {NO_INIT, RECORDING, PAUSE, STOPPED}
