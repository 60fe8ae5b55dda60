package com.adwhirl;

/**
 * Stand-in for the AdWhirl SDK (ad services are not rebuilt here): only its callback interface.
 */
public class AdWhirlLayout {

	public interface AdWhirlInterface {
		void adWhirlGeneric();
	}
}
