/*
 * Keeps a single process-wide player id that is empty until setCurrentIggId runs; the test sets it
 * before launch and expects it back as the iggid field.
 */
package com.syvitia.bzbee.magiccarddeluxe;

/**
 * Holds the signed-in player's id, which the game's sign-in sets.
 */
public class HandlerMisc 
{
	public static HandlerMisc getInstance()
	{
		return s_Instance;
	}

	private static HandlerMisc s_Instance = new HandlerMisc();

	public String getCurrentIggId()
	{
		return m_iggId;
	}

	public void setCurrentIggId(String iggId)
	{
		m_iggId = iggId;
	}

	private String					m_iggId = "";
}
