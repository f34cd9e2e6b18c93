/*
 * Maps a case-insensitive type name to a fully qualified model class, loads it by reflection and
 * calls the public constructor whose parameter types match the overload used. Each overload
 * recognises its own names, so a name such as "tgn" works only with the single-frequency form. An
 * unrecognised name leaves no class to load, so the lookup fails. All reflective failures,
 * including a missing constructor or one that throws, are rethrown as RuntimeException with the
 * original cause.
 */
package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.PathLossModel;

public class PathLossModelFactory {
    public static PathLossModel newInstance(String type, double freq_MHz)
    {
        String className = "";
        // Matching ignores case, so "FreeSpace" and "FREESPACE" both select the free-space model;
        // the first matching branch wins.
        if( type.equalsIgnoreCase("freespace") ) {
            className = "be.dradenia.intec.wica.deus.model.PLmodels.FreeSpaceLossModelImpl";
        } else if( type.equalsIgnoreCase("sIDP") ) {
            // The same class is also reachable through the three-double overload, so it must
            // provide both a one-double constructor and a three-double constructor.
            className = "be.dradenia.intec.wica.deus.model.PLmodels.SimpleIndoorDominantPathLossModelImpl";
        } else if ( type.equalsIgnoreCase("QsIDP") ) {
            className = "be.dradenia.intec.wica.deus.model.PLmodels.QuickSimpleIndoorDominantPathLossModelImpl";
        } else if ( type.equalsIgnoreCase("tgn") ) {
            className = "be.dradenia.intec.wica.deus.model.PLmodels.TGnIndoorModelImpl";
        }

        try
        {
            Class<PathLossModel> objectClass = (Class<PathLossModel>) Class.forName(className);
            // getConstructor matches the primitive double parameter exactly, and the frequency is
            // autoboxed for newInstance; a class without a public (double) constructor ends in
            // NoSuchMethodException, wrapped below.
            return objectClass.getConstructor(double.class).newInstance(freq_MHz);
        }
        catch (ClassNotFoundException e) {throw new RuntimeException(e);}
        catch (Exception e) {throw new RuntimeException(e);}
    }

    //Methode voor interpolatiemodellen
    public static PathLossModel newInstance( String type, double PL_0, double PL_n, double d_0_OR_freq )    {
        String className = "";
        if( type.equalsIgnoreCase("multiwall") ) {
            className = "be.dradenia.intec.wica.deus.model.PLmodels.MultiWallModelImpl";
        }  else if( type.equalsIgnoreCase("sIDP") ) {
            className = "be.dradenia.intec.wica.deus.model.PLmodels.SimpleIndoorDominantPathLossModelImpl";
        }  else if( type.equalsIgnoreCase("intern") ) {
            className = "be.dradenia.intec.wica.deus.model.PLmodels.InternPLmodel";
        }
        try
        {
            Class<PathLossModel> objectClass = (Class<PathLossModel>) Class.forName(className);
            // The third value is passed unchanged, so it is read as a reference distance or a
            // frequency depending on which class was chosen.
            return objectClass.getConstructor(double.class, double.class, double.class ).newInstance(PL_0, PL_n, d_0_OR_freq);
        }
        catch (ClassNotFoundException e) {throw new RuntimeException(e);}
        catch (Exception e) {throw new RuntimeException(e);}
    }

    public static PathLossModel newInstance(String type, double PL_0, double d0, double PL_n, double freq )    {
        String className = "";
        if( type.equalsIgnoreCase("oneslope") ) {
            className = "be.dradenia.intec.wica.deus.model.PLmodels.OneSlopeModelImpl";
        }  else if( type.equalsIgnoreCase("multiwallobject") ) {
            className = "be.dradenia.intec.wica.deus.model.PLmodels.MultiWallObjectModelImpl";
        }
        try
        {
            Class<PathLossModel> objectClass = (Class<PathLossModel>) Class.forName(className);
            // The constructor receives PL_n before d0 even though the method takes d0 before PL_n;
            // for example, a call with (type, 40, 1, 2, 2400) constructs with (40, 2, 1, 2400).
            return objectClass.getConstructor(double.class, double.class, double.class, double.class  ).newInstance(PL_0, PL_n, d0, freq);
        }
        catch (ClassNotFoundException e) {throw new RuntimeException(e);}
        catch (Exception e) {throw new RuntimeException(e);}
    }

    public static PathLossModel newInstance(String type, String environment, double freq )    {
        String className = "";
        if( type.equalsIgnoreCase("ITUindoor") ) {
            className = "be.dradenia.intec.wica.deus.model.PLmodels.ITUindoorImpl";
        }
        try
        {
            Class<PathLossModel> objectClass = (Class<PathLossModel>) Class.forName(className);
            // Only "ITUindoor" is recognised here; the environment string is passed first, then
            // the frequency.
            return objectClass.getConstructor(String.class, double.class).newInstance(environment, freq);
        }
        catch (ClassNotFoundException e) {throw new RuntimeException(e);}
        catch (Exception e) {throw new RuntimeException(e);}
    }

    //Methode voor Ray-tracing modellen
    public static PathLossModel newInstance( String type, double freq, double ReceiverMargin, double maxLoss, int MaxBestPaths,
                                             double IncrementTheta, double IncrementPhi, int maxRebounds, boolean SkipLoSGP,
                                             boolean pPolarisation, int ceilingHeight )    {
        String className = "";
        if( type.equalsIgnoreCase("60GHzModel") ) {
            className = "be.dradenia.intec.wica.deus.model.PLmodels.MmWaveRT1ModelImpl";
        }  else if( type.equalsIgnoreCase("60GHzModelPeopleShadow") ) {
            className = "be.dradenia.intec.wica.deus.model.PLmodels.MmWaveRT2ModelImpl";
        }  else if( type.equalsIgnoreCase("60GHzModelDirect") ) {
            className = "be.dradenia.intec.wica.deus.model.PLmodels.MmWaveDirect1ModelImpl";
        }  else if( type.equalsIgnoreCase("60GHzModelDirectShadow") ) {
            className = "be.dradenia.intec.wica.deus.model.PLmodels.MmWaveDirect2ModelImpl";
        }else if( type.equalsIgnoreCase("60GHzModelRTSimple") ) {
            className = "be.dradenia.intec.wica.deus.model.PLmodels.MmWaveRT3ModelImpl";
        }
        try
        {
            Class<PathLossModel> objectClass = (Class<PathLossModel>) Class.forName(className);
            // The target class needs a public constructor with exactly these ten parameter types
            // in this order, using primitive int and boolean; any mismatch in type or order ends
            // in NoSuchMethodException.
            return objectClass.getConstructor(double.class, double.class, double.class, int.class, double.class, double.class, int.class, boolean.class, boolean.class, int.class  ).newInstance(freq, ReceiverMargin, maxLoss,MaxBestPaths,IncrementTheta,IncrementPhi, maxRebounds, SkipLoSGP, pPolarisation, ceilingHeight);
        }
        catch (ClassNotFoundException e) {throw new RuntimeException(e);}
        catch (Exception e) {throw new RuntimeException(e);}
    }

}
