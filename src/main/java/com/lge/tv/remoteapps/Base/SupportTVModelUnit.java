/*
 * Mutable pair of a model name and a description; the constructor sets both and either setter
 * replaces one.
 */
package com.lge.tv.remoteapps.Base;

public class SupportTVModelUnit
{
	
	private String m_name = null;
	private String m_desc = null;
	
	public SupportTVModelUnit(String name,String desc )
	{
		m_name = name;
		m_desc = desc;
	}
	
	public String GetName()
	{
		return m_name;
	}
	
	public String GetDesc()
	{
		return m_desc;
	}
	
	public void SetName(String name)
	{
		m_name = name;
	}
	
	public void SetDesc(String desc)
	{
		m_desc = desc;
	}
}
