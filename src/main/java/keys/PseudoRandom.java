package keys;

import java.security.GeneralSecurityException;

/** A pseudo-random function (PRF): outputLength bytes derived from input. */
public interface PseudoRandom {
    byte[] compute(int outputLength, byte[] input) throws GeneralSecurityException;
}
