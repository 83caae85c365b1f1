package com.Bravino.ClosedCombat.Compoments;

/**
 * The state of a fight: players register while PREPARING, fight while FIGHTING, and a fight that
 * has ended is in PEACE until a new one is prepared.
 */
public enum FightState
{
	PREPARING, FIGHTING, PEACE
}
