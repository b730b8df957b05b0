package com.meltalor.mc2timer;

public class TimerState {
	
	private int restLength = 0;
	private int count = 0;
	private int cycleLength = 0;
	private int remaining = 0;
	private int total = 0;
	private int setsLeft = 0;
	private int remainder = 0;
	
	private int phase = 0;
	private int signal = 0; // 0 at the end, 2 while preparing or resting, 3 during work
	private int phaseLeft = 0;
	private boolean blips = false;
	
	/**
	 * The total leaves out the final rest. With prepare 10, work 20, rest 10 and count 8, the
	 * total is 30*8+10-10 = 240 seconds.
	 */
	public TimerState (int prepareTime, int workTime, int restTime, int count, boolean blips) {
		this.restLength = restTime;
		this.count = count;
		this.cycleLength = workTime + restTime;
		this.total = (cycleLength * count) + prepareTime - restTime;
		this.remaining = total;
		this.setsLeft = count;
		this.phase = 1;
		this.blips = blips;
	}
	
	public void advance () {
		
		if (remaining == 0) {
			phaseLeft = 0;
			phase = 4;
			signal = 0;
		} else {
			remaining--;
			// With those numbers, remaining 239..230 is the prepare phase and shows 9..0.
			int prepareLeft = remaining - ((cycleLength * count) - restLength);
			if (prepareLeft >= 0) {
				phaseLeft = prepareLeft;
				phase = 1;
				signal = 2;
				return;
			} else {
			
				// Adding the rest time aligns each set's end with a cycle boundary. For example,
				// remaining 229 gives setsLeft 7 and remainder 29, which is work with 19 left.
				// setsLeft reaches 0 in the last set.
				setsLeft = (remaining + restLength) / cycleLength;
				remainder = (remaining + restLength) % cycleLength;
			
				phaseLeft = remainder - restLength >= 0 ? remainder - restLength : remainder;
				phase = remainder - restLength >= 0 ? 2 : 3; // 2 is work, 3 is rest
				// Work sets signal 3. Rest sets signal 2, the same as prepare.
				signal = phase != 3 ? 3 : 2;
			}
		}
	}
	
	public int getCount () {
		return count;
	}
	
	/**
	 * Returns 0 during prepare, then counts from 1 up to count.
	 */
	public int getCurrentSet () {
		return count - setsLeft;
	}
	
	public int getPhaseLeft () {
		return phaseLeft;
	}
	
	public int getPhase () {
		return phase;
	}
	
	public int getRemaining () {
		return remaining;
	}
	
	/**
	 * With signal 2, the start cue sounds at phaseLeft 2, 1 and 0. With signal 3, an optional blip
	 * sounds at 1 and the finish cue at 0.
	 */
	public int getSignal () {
		if (signal == 2 && phaseLeft < 3) return 1;
		else if (signal == 3 && phaseLeft == 1 && blips) return 1;
		else if (signal == 3 && phaseLeft < 1) return 2;
		else return 0;
	}
}
