/*
 * Replacement of the vendor's operations library (cascading.solusi247), written from the
 * profiler's calls. The tools only keep a reference of this type; no member is called.
 */
package cascading.solusi247.scheduler;

public class Logger2 {
}
