package com.rensalia.android.xml;

/**
 * 抽象的XML对象,各个对象直接继承这个类
 */
public class XMLBaseResultBean 
{
	/**
	 * 唯一标示father类存在的就可以了
	 */

}
