package dralanor.events;

public enum RotationMode {
   INSTANT,
   LINEAR,
   SMOOTH,
   ACCELERATE
}
