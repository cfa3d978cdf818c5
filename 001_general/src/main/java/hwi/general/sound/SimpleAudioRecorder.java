/*
 * Declares a public class with no fields, constructors or methods.
 */
package hwi.general.sound;

public class SimpleAudioRecorder {
}
