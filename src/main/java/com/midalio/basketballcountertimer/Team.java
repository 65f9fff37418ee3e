package com.midalio.basketballcountertimer;

/**
 * One team's score. MainActivity keeps the floor at 0 and the caps, so this class adds no checks.
 */
public class Team {
	private int points;

	public void setPoints(int points) {
		this.points = points;
	}

	public int getPoints() {
		return points;
	}

	public void addPoints() {
		points++;
	}

	public void reducePoints() {
		points--;
	}
}
