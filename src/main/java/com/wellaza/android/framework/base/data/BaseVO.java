/*
 * Abstract base for value objects; toString keeps Object's default form.
 */
package com.wellaza.android.framework.base.data;

public abstract class BaseVO
{
	@Override
	public String toString()
	{
		return super.toString();
	}
}
