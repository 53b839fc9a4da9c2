/*
 * Times one interval with static state. start records System.nanoTime only when no measurement is
 * running, and stop prints the elapsed time and clears the flag, so a repeated start or an
 * unmatched stop is ignored.
 */
package pum.simuref.matching;

public class Measurement {
	
	private static boolean running = false;
	private static long startTime;
	private static long endTime;
	
	public static void start(){
		if(!running){
			running = true;
			System.out.println("|- Measurement start");
			startTime = System.nanoTime();
		}
	}
	
	public static void stop(){
		if(running){
			endTime = System.nanoTime();
			System.out.println("|- Measurement: " + (endTime - startTime) + "ns");
			System.out.println("|- Measurement: " + ((endTime - startTime)/1000) + "mikroSek");
			// Integer division truncates: 1,999,999 ns prints as 1 ms and 0 s.
			System.out.println("|- Measurement: " + ((endTime - startTime)/1000000) + "ms");
			System.out.println("|- Measurement: " + ((endTime - startTime)/1000000000) + "s");
			System.out.println("|- Measurement stop");
			running = false;
		}
	}

}
