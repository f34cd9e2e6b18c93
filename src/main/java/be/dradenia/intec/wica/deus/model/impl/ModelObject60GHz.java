/*
 * Computes reflection and transmission losses in decibels for a material. Each loss comes from
 * either a Fresnel formula or fixed per-material values. A name starting with "er=" or "sh=" is
 * parsed for a relative permittivity, plus a surface height deviation for "sh=", and sent to the
 * smooth or rough Fresnel formula. Any other name is matched case-insensitively against hard-coded
 * tables. getTLossTable derives a transmission coefficient for formula materials from the
 * normal-incidence loss that getRLossTable returns. Its p-polarised case reads the static er that
 * this call has just stored, so the call must run first.
 */
package be.dradenia.intec.wica.deus.model.impl;

import be.dradenia.intec.wica.deus.model.Material;

/**
 * Holds only static methods and one static field, so every caller shares the same er value.
 */
public class ModelObject60GHz {

  /**
   * Last relative permittivity parsed from an "er=" or "sh=" name by getRLossTable. Each such call
   * overwrites it, and getTLossTable reads it right after triggering that parse.
   */
  static double er;

  /**
   * Fresnel reflection for perpendicular or parallel polarisation Et & Eo are
   * either the tangential or normal component to the incident field at
   * direction of reflected corresponding power loss is Rloss [dB]
   * 
   * Angle is the angle of incidence with the normal
   * 
   * @param epsilonr
   * @param AngleFromNormal
   * @param pPolarisation
   * @return the reflection loss [dB]
   */

  public static double getRLossFresnel(double epsilonr, double AngleFromNormal, boolean pPolarisation) {

    // Angles are in radians because Math.cos and Math.sin take radians. When epsilonr is below the
    // squared sine of the angle, the square root is NaN and so is the returned loss.
    double RLoss = 0;

    // The true branch scales the cosine by epsilonr and the false branch does not. At normal
    // incidence with epsilonr 4, the true branch gives |(4-2)/(4+2)| = 1/3 and the false branch
    // gives |(1-2)/(1+2)| = 1/3.
    if (pPolarisation)
    {
      // The numerator reaches zero where epsilonr*cos equals the root. For epsilonr 4 that is near
      // 1.107 rad, where RLoss is 0 and the returned loss is positive infinity.
      RLoss = Math.abs(
          (epsilonr * Math.cos(AngleFromNormal) - Math.sqrt((epsilonr) - Math.pow(Math.sin(AngleFromNormal), 2)))
              / (epsilonr * Math.cos(AngleFromNormal) + Math.sqrt((epsilonr) - Math.pow(Math.sin(AngleFromNormal), 2))));
    } else
    {
      // At a grazing angle of pi/2 the cosine is 0, so the ratio is -root/root. Its magnitude is 1
      // and the loss is 0 dB.
      RLoss = Math.abs((Math.cos(AngleFromNormal) - Math.sqrt((epsilonr) - Math.pow(Math.sin(AngleFromNormal), 2)))
          / (Math.cos(AngleFromNormal) + Math.sqrt((epsilonr) - Math.pow(Math.sin(AngleFromNormal), 2))));

    }

    // Turns the reflection magnitude into a decibel loss: 1/3 gives -20*log10(0.333) = 9.54 dB. A
    // larger magnitude gives a smaller loss, and a magnitude of 1 gives 0.
    return -20 * Math.log10(RLoss);
  }

  /**
   * getRLossFresnelRough
   * Fresnel reflection Focking-Kirchhoff to account for roughness
   * 
   * @param epsilonr
   * @param AngleFromNormal
   * @param StandDevSurfHeight
   * @param pPolarisation
   * @return the reflection loss [dB]
   */
  public static double getRLossFresnelRough(double epsilonr, double AngleFromNormal, double StandDevSurfHeight,
      boolean pPolarisation) {
    // The constant equals 2*pi/0.005, so StandDevSurfHeight must be given in metres for the
    // exponent to be dimensionless.
    double wavenumber60GHz = 1256.63706144; // 2*pi/lambda for a wavelength of 5 mm
    // The factor lies in (0,1]. It is 1 for zero height deviation or at grazing incidence, and it
    // shrinks as the height or the cosine grows.
    double ScatteringReductionCoefficient =
        Math.exp(-2 * Math.pow(wavenumber60GHz, 2) * Math.pow(StandDevSurfHeight, 2) * Math.pow(Math.cos(AngleFromNormal), 2));
    // Example: sh 0.0001 at normal incidence gives exponent 2*1256.637^2*1e-8 = 0.0316 and factor
    // 0.969. That is 0.27 dB added to the smooth Fresnel loss.
    double RLoss = ModelObject60GHz.getRLossFresnel(epsilonr, AngleFromNormal, pPolarisation);
    // Since -20*log10(exp(-x)) is about 8.686*x, the roughness term grows with the square of both
    // the height deviation and the cosine.
    return -20 * Math.log10(ScatteringReductionCoefficient) + RLoss;
  }

  /**
   * compute transmission loss based on table values
   * 
   * @param material materialType, if er or er & sh based on formula
   * @param thickness distance traveled through, 0 for the standard thickness
   * @param pPolarisation
   * @return the transmission loss
   */
  public static double getTLossTable(Material material, double thickness, boolean pPolarisation) {
    // catch formulas
    double TCoef = 10;
    // The result is TCoef times thickness divided by Maxthickness, so a material at its reference
    // thickness Maxthickness costs exactly TCoef. Names that match nothing keep the defaults of 10
    // and 10.
    double Maxthickness = 10;
    // Formula materials keep Maxthickness 10 because no table name below starts with "er=" or
    // "sh=". Their coefficient comes from the reflection loss at angle 0.
    if (material.getName().startsWith("er=") || material.getName().startsWith("sh=")) {
      if (pPolarisation) {
        // Java evaluates the left operand first, so getRLossTable parses the name and stores er
        // before Math.sqrt(er) reads it. The pow term turns the dB loss back into a reflection
        // magnitude. With er 4 that magnitude is 1/3, so (2/3)/2 = 1/3 and the coefficient is
        // 9.54.
        TCoef = -20 * Math.log10((1 - Math.pow(10, -getRLossTable(material, 0, true) / 20)) / Math.sqrt(er));
      } else {
        // Uses the same magnitude without the permittivity divisor: er 4 gives 1 - 1/3 = 2/3 and a
        // coefficient of 3.52.
        TCoef = -20 * Math.log10((1 - Math.pow(10, -getRLossTable(material, 0, false) / 20)));
      }
    }
    // The chain is exclusive else-if with case-insensitive comparison, so only the first matching
    // name sets the pair. Each pair is the coefficient at that material's reference thickness.
    if (material.getName().equalsIgnoreCase("Granite")) {
      Maxthickness = 3;
      TCoef = 50;
    } else if (material.getName().equalsIgnoreCase("Quartzite")) {
      TCoef = 3.4;
      Maxthickness = 2;
    } else if (material.getName().equalsIgnoreCase("Marble")) {
      TCoef = 5.2;
      Maxthickness = 1.7;
    } else if (material.getName().equalsIgnoreCase("Limestone")) {
      TCoef = 18.9;
      Maxthickness = 3;
    } else if (material.getName().equalsIgnoreCase("Aerated concrete")) {
      TCoef = 50;
      Maxthickness = 5;
    } else if (material.getName().equalsIgnoreCase("Concrete")) {
      TCoef = 50;
      Maxthickness = 5;
    } else if (material.getName().equalsIgnoreCase("Brick")) {
      // Example: Brick at thickness 5.5 gives 16.9 * 5.5 / 11 = 8.45.
      TCoef = 16.9;
      Maxthickness = 11;
    } else if (material.getName().equalsIgnoreCase("Breeze block")) {
      TCoef = 50;
      Maxthickness = 5;
    } else if (material.getName().equalsIgnoreCase("Tile")) {
      TCoef = 50;
      Maxthickness = 0.5;
    } else if (material.getName().equalsIgnoreCase("Plasterboard")) {
      TCoef = 2.8;
      Maxthickness = 1.4;
    } else if (material.getName().equalsIgnoreCase("Plasterwork rough")) {
      TCoef = 50;
      Maxthickness = 1;
    } else if (material.getName().equalsIgnoreCase("Plasterwork smooth")) {
      TCoef = 4.5;
      Maxthickness = 1;
    } else if (material.getName().equalsIgnoreCase("Polyfoam")) {
      // A coefficient of 0 makes Polyfoam's transmission loss 0 for any thickness.
      TCoef = 0;
      Maxthickness = 3.8;
    } else if (material.getName().equalsIgnoreCase("Rockwool")) {
      TCoef = 0.5;
      Maxthickness = 3.5;
    } else if (material.getName().equalsIgnoreCase("Wood fibreboard")) {
      TCoef = 3.4;
      Maxthickness = 1.2;
    } else if (material.getName().equalsIgnoreCase("Hard fibreboard")) {
      TCoef = 3.4;
      Maxthickness = 0.4;
    } else if (material.getName().equalsIgnoreCase("Pertinax")) {
      TCoef = 6.9;
      Maxthickness = 0.8;
    } else if (material.getName().equalsIgnoreCase("Wooden panels")) {
      TCoef = 8.6;
      Maxthickness = 1.9;
    } else if (material.getName().equalsIgnoreCase("Wooden joint-panel")) {
      TCoef = 7.6;
      Maxthickness = 1.6;
    } else if (material.getName().equalsIgnoreCase("Wooden chipboard")) {
      TCoef = 8.3;
      Maxthickness = 1.6;
    } else if (material.getName().equalsIgnoreCase("Acrylic glass")) {
      TCoef = 1.7;
      Maxthickness = 0.4;
    } else if (material.getName().equalsIgnoreCase("Glass rough")) {
      TCoef = 4.5;
      Maxthickness = 0.4;
    } else if (material.getName().equalsIgnoreCase("Glass smooth thin")) {
      TCoef = 1.7;
      Maxthickness = 0.2;
    } else if (material.getName().equalsIgnoreCase("Glass smooth")) {
      TCoef = 3.1;
      Maxthickness = 0.8;
    } else if (material.getName().equalsIgnoreCase("Glass metallised")) {
      TCoef = 50;
      Maxthickness = 4;
    } else if (material.getName().equalsIgnoreCase("Metal")) {
      // Metal sets only the coefficient and keeps the default Maxthickness of 10, so thickness 5
      // gives 50 * 5 / 10 = 25.
      TCoef = 50;
    } else if (material.getName().equalsIgnoreCase("Human")) {
      TCoef = 50;
      Maxthickness = 25;
    }
    // Only an exact 0 selects the reference thickness, which makes the result exactly TCoef.
    if (thickness == 0) {
      thickness = Maxthickness;
    }
    // Thickness must use the same unit as the Maxthickness values. Nothing clamps the result, so
    // twice the reference thickness doubles TCoef.
    return TCoef * (thickness / (Maxthickness));
  }

  /**
   * compute reflection loss based on table values
   * 
   * @param material materialType, if er or er & sh based on formula
   * @param AngleFromNormal
   * @param pPolarisation
   * @return the reflection loss [dB]
   */
  public static double getRLossTable(Material material, double AngleFromNormal, boolean pPolarisation) {
    // catch formulas
    if (material.getName().startsWith("er=")) {
      // Formula names are tested before polarisation, so they serve both polarisations. The text
      // after "er=" is appended to "0", so "er=4.5" parses as "04.5" and "er=.5" as "0.5". A
      // leading sign after "er=" would make parseDouble throw.
      String erS = "0";
      for (int i = 3; i < material.getName().length(); i++) {
        erS = erS + material.getName().charAt(i);
      }
      // Written to the shared static field, which getTLossTable reads right after this call
      // returns.
      er = Double.parseDouble(erS);
      // When called from getTLossTable the angle is 0, which is normal incidence.
      return getRLossFresnel(er, AngleFromNormal, pPolarisation);
    } else if (material.getName().startsWith("sh=")) {
      // scattering stays true while the height digits are read and becomes false once the
      // permittivity part begins.
      boolean scattering = true;
      String erS = "0";
      String shS = "0";
      double sh;

      for (int i = 3; i < material.getName().length(); i++) {
        // The first 'e' or 'E' ends the height value, so the height cannot be written in exponent
        // notation such as 2e-4.
        if (!String.valueOf(material.getName().charAt(i)).equalsIgnoreCase("e") && scattering == true) {
          shS = shS + material.getName().charAt(i);
        } else if (scattering == true) {
          scattering = false;
          // Together with the loop's own increment this skips three characters: the 'e' and the
          // two after it. So "sh=0.0002er=3.5" yields height 0.0002 and permittivity 3.5.
          i = i + 2;
        } else {
          // Every character after the skipped three goes to the permittivity string. If no 'e'
          // ever appears, erS stays "0" and er becomes 0.
          erS = erS + material.getName().charAt(i);
        }
      }
      er = Double.parseDouble(erS);
      sh = Double.parseDouble(shS);
      // The roughness loss from getRLossFresnelRough is added on top of the smooth Fresnel loss.
      return getRLossFresnelRough(er, AngleFromNormal, sh, pPolarisation);
    } else if (pPolarisation == false) {
      // Only perpendicular polarisation reaches the tables. With pPolarisation true, every named
      // table material, Human included, skips to the metal check and the default at the end.
      if (material.getName().equalsIgnoreCase("Human")) {
        // Human uses the smooth Fresnel formula with a fixed permittivity of 8.05 instead of a
        // table.
        return getRLossFresnel(8.05, AngleFromNormal, false);// slecht dit gemiddelde van
                                                                // er etc??
      }
      // hier gebruiken we de tabel maar nu sub angle
      // angle thresholds in radians, in steps of about 10 degrees
      if (material.getName().equalsIgnoreCase("Granite")) {
        // Each material has eight bins with upper bounds from 0.1745 to 1.5708. Any angle below
        // 0.1745, negatives included, takes the first value. An angle of 1.5708 or more matches no
        // bin and falls through to the default. Example: Granite at 0.6 rad fails the first three
        // bounds and returns 11.7.
        if (AngleFromNormal < 0.1745) {
          return 17.5;
        } else if (AngleFromNormal < 0.3491) {
          return 17.9;
        } else if (AngleFromNormal < 0.5236) {
          return 13.8;
        } else if (AngleFromNormal < 0.6981) {
          return 11.7;
        } else if (AngleFromNormal < 0.8727) {
          return 7.9;
        } else if (AngleFromNormal < 1.0472) {
          return 5.5;
        } else if (AngleFromNormal < 1.2217) {
          return 3.4;
        } else if (AngleFromNormal < 1.5708) {
          // Near grazing incidence granite reflects with no loss.
          return 0;
        }
      } else if (material.getName().equalsIgnoreCase("Quartzite")) {
        if (AngleFromNormal < 0.1745) {
          return 5.8;
        } else if (AngleFromNormal < 0.3491) {
          return 3.4;
        } else if (AngleFromNormal < 0.5236) {
          return 3.1;
        } else if (AngleFromNormal < 0.6981) {
          return 5.0;
        } else if (AngleFromNormal < 0.8727) {
          return 2.1;
        } else if (AngleFromNormal < 1.0472) {
          return 2.1;
        } else if (AngleFromNormal < 1.2217) {
          return 4.4;
        } else if (AngleFromNormal < 1.5708) {
          return 2.2;
        }
      } else if (material.getName().equalsIgnoreCase("Marble")) {
        if (AngleFromNormal < 0.1745) {
          return 3.8;
        } else if (AngleFromNormal < 0.3491) {
          return 2.7;
        } else if (AngleFromNormal < 0.5236) {
          return 2.7;
        } else if (AngleFromNormal < 0.6981) {
          return 5.5;
        } else if (AngleFromNormal < 0.8727) {
          return 5.8;
        } else if (AngleFromNormal < 1.0472) {
          return 2.1;
        } else if (AngleFromNormal < 1.2217) {
          return 0.8;
        } else if (AngleFromNormal < 1.5708) {
          return 0.4;
        }
      } else if (material.getName().equalsIgnoreCase("Limestone")) {
        if (AngleFromNormal < 0.1745) {
          return 6.5;
        } else if (AngleFromNormal < 0.3491) {
          return 5.8;
        } else if (AngleFromNormal < 0.5236) {
          return 5.5;
        } else if (AngleFromNormal < 0.6981) {
          return 5.1;
        } else if (AngleFromNormal < 0.8727) {
          return 4.1;
        } else if (AngleFromNormal < 1.0472) {
          return 3.1;
        } else if (AngleFromNormal < 1.2217) {
          return 1.9;
        } else if (AngleFromNormal < 1.5708) {
          return 0.9;
        }
      } else if (material.getName().equalsIgnoreCase("Aerated concrete")) {
        if (AngleFromNormal < 0.1745) {
          return 14.1;
        } else if (AngleFromNormal < 0.3491) {
          return 13.4;
        } else if (AngleFromNormal < 0.5236) {
          return 12.7;
        } else if (AngleFromNormal < 0.6981) {
          return 11.0;
        } else if (AngleFromNormal < 0.8727) {
          return 9.6;
        } else if (AngleFromNormal < 1.0472) {
          return 7.5;
        } else if (AngleFromNormal < 1.2217) {
          return 5.1;
        } else if (AngleFromNormal < 1.5708) {
          return 2.5;
        }
      } else if (material.getName().equalsIgnoreCase("Concrete")) {
        if (AngleFromNormal < 0.1745) {
          return 7.5;
        } else if (AngleFromNormal < 0.3491) {
          return 7.2;
        } else if (AngleFromNormal < 0.5236) {
          return 6.7;
        } else if (AngleFromNormal < 0.6981) {
          return 6.2;
        } else if (AngleFromNormal < 0.8727) {
          return 5.3;
        } else if (AngleFromNormal < 1.0472) {
          return 4.1;
        } else if (AngleFromNormal < 1.2217) {
          return 2.0;
        } else if (AngleFromNormal < 1.5708) {
          return 1.0;
        }
      } else if (material.getName().equalsIgnoreCase("Brick")) {
        if (AngleFromNormal < 0.1745) {
          return 14.8;
        } else if (AngleFromNormal < 0.3491) {
          return 12.7;
        } else if (AngleFromNormal < 0.5236) {
          return 13.4;
        } else if (AngleFromNormal < 0.6981) {
          return 17.5;
        } else if (AngleFromNormal < 0.8727) {
          return 12.3;
        } else if (AngleFromNormal < 1.0472) {
          return 8.6;
        } else if (AngleFromNormal < 1.2217) {
          return 4.8;
        } else if (AngleFromNormal < 1.5708) {
          return 2.4;
        }
      } else if (material.getName().equalsIgnoreCase("Breeze block")) {
        if (AngleFromNormal < 0.1745) {
          return 17.5;
        } else if (AngleFromNormal < 0.3491) {
          return 16.5;
        } else if (AngleFromNormal < 0.5236) {
          return 15.2;
        } else if (AngleFromNormal < 0.6981) {
          return 12.7;
        } else if (AngleFromNormal < 0.8727) {
          return 10.5;
        } else if (AngleFromNormal < 1.0472) {
          return 7.5;
        } else if (AngleFromNormal < 1.2217) {
          return 5.1;
        } else if (AngleFromNormal < 1.5708) {
          return 2.5;
        }
      } else if (material.getName().equalsIgnoreCase("Tiles") || material.getName().equalsIgnoreCase("Tile")) {
        // The reflection table matches both "Tiles" and "Tile", the name the transmission table
        // matches.
        if (AngleFromNormal < 0.1745) {
          return 4.1;
        } else if (AngleFromNormal < 0.3491) {
          return 3.8;
        } else if (AngleFromNormal < 0.5236) {
          return 4.1;
        } else if (AngleFromNormal < 0.6981) {
          return 3.8;
        } else if (AngleFromNormal < 0.8727) {
          return 5.8;
        } else if (AngleFromNormal < 1.0472) {
          return 7.6;
        } else if (AngleFromNormal < 1.2217) {
          return 2.1;
        } else if (AngleFromNormal < 1.5708) {
          return 1.0;
        }
      } else if (material.getName().equalsIgnoreCase("Plasterboard")) {
        if (AngleFromNormal < 0.1745) {
          return 14.1;
        } else if (AngleFromNormal < 0.3491) {
          return 14.1;
        } else if (AngleFromNormal < 0.5236) {
          return 8.3;
        } else if (AngleFromNormal < 0.6981) {
          return 5.5;
        } else if (AngleFromNormal < 0.8727) {
          return 9.8;
        } else if (AngleFromNormal < 1.0472) {
          return 5.1;
        } else if (AngleFromNormal < 1.2217) {
          return 1.2;
        } else if (AngleFromNormal < 1.5708) {
          return 0.6;
        }
      } else if (material.getName().equalsIgnoreCase("Plasterwork rough")) {
        // Several middle bins of rough plasterwork share the value 30, so the loss stays flat from
        // 0.1745 to 0.6981.
        if (AngleFromNormal < 0.1745) {
          return 27.9;
        } else if (AngleFromNormal < 0.3491) {
          return 30;
        } else if (AngleFromNormal < 0.5236) {
          return 30;
        } else if (AngleFromNormal < 0.6981) {
          return 30;
        } else if (AngleFromNormal < 0.8727) {
          return 23.1;
        } else if (AngleFromNormal < 1.0472) {
          return 14.6;
        } else if (AngleFromNormal < 1.2217) {
          return 6.9;
        } else if (AngleFromNormal < 1.5708) {
          return 3.4;
        }
      } else if (material.getName().equalsIgnoreCase("Plasterwork smooth")) {
        if (AngleFromNormal < 0.1745) {
          return 6.9;
        } else if (AngleFromNormal < 0.3491) {
          return 6.2;
        } else if (AngleFromNormal < 0.5236) {
          return 6.9;
        } else if (AngleFromNormal < 0.6981) {
          return 7.2;
        } else if (AngleFromNormal < 0.8727) {
          return 6.9;
        } else if (AngleFromNormal < 1.0472) {
          return 5.0;
        } else if (AngleFromNormal < 1.2217) {
          return 1.4;
        } else if (AngleFromNormal < 1.5708) {
          return 0.7;
        }
      } else if (material.getName().equalsIgnoreCase("Polyfoam")) {
        // Polyfoam losses fall steadily from 50 at normal incidence to 11.3 near grazing.
        if (AngleFromNormal < 0.1745) {
          return 50;
        } else if (AngleFromNormal < 0.3491) {
          return 45;
        } else if (AngleFromNormal < 0.5236) {
          return 40;
        } else if (AngleFromNormal < 0.6981) {
          return 35;
        } else if (AngleFromNormal < 0.8727) {
          return 29.3;
        } else if (AngleFromNormal < 1.0472) {
          return 29.3;
        } else if (AngleFromNormal < 1.2217) {
          return 22.7;
        } else if (AngleFromNormal < 1.5708) {
          return 11.3;
        }
      } else if (material.getName().equalsIgnoreCase("Rockwool")) {
        if (AngleFromNormal < 0.1745) {
          return 28.9;
        } else if (AngleFromNormal < 0.3491) {
          return 29.6;
        } else if (AngleFromNormal < 0.5236) {
          return 30;
        } else if (AngleFromNormal < 0.6981) {
          return 30;
        } else if (AngleFromNormal < 0.8727) {
          return 30;
        } else if (AngleFromNormal < 1.0472) {
          return 30;
        } else if (AngleFromNormal < 1.2217) {
          return 17.2;
        } else if (AngleFromNormal < 1.5708) {
          return 8.6;
        }
      } else if (material.getName().equalsIgnoreCase("Wood fibreboard")) {
        if (AngleFromNormal < 0.1745) {
          return 21.0;
        } else if (AngleFromNormal < 0.3491) {
          return 27.2;
        } else if (AngleFromNormal < 0.5236) {
          return 15.8;
        } else if (AngleFromNormal < 0.6981) {
          return 15.5;
        } else if (AngleFromNormal < 0.8727) {
          return 12.7;
        } else if (AngleFromNormal < 1.0472) {
          return 10.7;
        } else if (AngleFromNormal < 1.2217) {
          return 5.5;
        } else if (AngleFromNormal < 1.5708) {
          return 2.7;
        }
      } else if (material.getName().equalsIgnoreCase("Hard fibreboard")) {
        if (AngleFromNormal < 0.1745) {
          return 17.9;
        } else if (AngleFromNormal < 0.3491) {
          return 16.9;
        } else if (AngleFromNormal < 0.5236) {
          return 14.8;
        } else if (AngleFromNormal < 0.6981) {
          return 10.7;
        } else if (AngleFromNormal < 0.8727) {
          return 7.4;
        } else if (AngleFromNormal < 1.0472) {
          return 4.3;
        } else if (AngleFromNormal < 1.2217) {
          return 0.7;
        } else if (AngleFromNormal < 1.5708) {
          return 0.3;
        }
      } else if (material.getName().equalsIgnoreCase("Pertinax")) {
        if (AngleFromNormal < 0.1745) {
          return 9.1;
        } else if (AngleFromNormal < 0.3491) {
          return 8.9;
        } else if (AngleFromNormal < 0.5236) {
          return 10.0;
        } else if (AngleFromNormal < 0.6981) {
          return 9.1;
        } else if (AngleFromNormal < 0.8727) {
          return 6.2;
        } else if (AngleFromNormal < 1.0472) {
          return 3.9;
        } else if (AngleFromNormal < 1.2217) {
          return 2.6;
        } else if (AngleFromNormal < 1.5708) {
          return 1.3;
        }
      } else if (material.getName().equalsIgnoreCase("Wooden panels")) {
        if (AngleFromNormal < 0.1745) {
          return 22.0;
        } else if (AngleFromNormal < 0.3491) {
          return 21.7;
        } else if (AngleFromNormal < 0.5236) {
          return 18.4;
        } else if (AngleFromNormal < 0.6981) {
          return 18.2;
        } else if (AngleFromNormal < 0.8727) {
          return 15.2;
        } else if (AngleFromNormal < 1.0472) {
          return 9.3;
        } else if (AngleFromNormal < 1.2217) {
          return 6.5;
        } else if (AngleFromNormal < 1.5708) {
          return 3.2;
        }
      } else if (material.getName().equalsIgnoreCase("Wooden joint-panel")) {
        if (AngleFromNormal < 0.1745) {
          return 14.5;
        } else if (AngleFromNormal < 0.3491) {
          return 15.5;
        } else if (AngleFromNormal < 0.5236) {
          return 18.1;
        } else if (AngleFromNormal < 0.6981) {
          return 16.3;
        } else if (AngleFromNormal < 0.8727) {
          return 19.3;
        } else if (AngleFromNormal < 1.0472) {
          return 12.1;
        } else if (AngleFromNormal < 1.2217) {
          return 5.7;
        } else if (AngleFromNormal < 1.5708) {
          return 2.8;
        }
      } else if (material.getName().equalsIgnoreCase("Wooden chipboard")) {
        if (AngleFromNormal < 0.1745) {
          return 13.4;
        } else if (AngleFromNormal < 0.3491) {
          return 10.7;
        } else if (AngleFromNormal < 0.5236) {
          return 9.5;
        } else if (AngleFromNormal < 0.6981) {
          return 11.7;
        } else if (AngleFromNormal < 0.8727) {
          return 7.9;
        } else if (AngleFromNormal < 1.0472) {
          return 5.5;
        } else if (AngleFromNormal < 1.2217) {
          return 5.3;
        } else if (AngleFromNormal < 1.5708) {
          return 2.6;
        }
      } else if (material.getName().equalsIgnoreCase("Acrylic glass"))
      {
        // Unlike most tables, acrylic glass loss rises toward grazing angles, from 6.2 to 17.9.
        if (AngleFromNormal < 0.1745) {
          return 6.2;
        } else if (AngleFromNormal < 0.3491) {
          return 5.5;
        } else if (AngleFromNormal < 0.5236) {
          return 5.5;
        } else if (AngleFromNormal < 0.6981) {
          return 5.5;
        } else if (AngleFromNormal < 0.8727) {
          return 6.0;
        } else if (AngleFromNormal < 1.0472) {
          return 7.6;
        } else if (AngleFromNormal < 1.2217) {
          return 13.1;
        } else if (AngleFromNormal < 1.5708) {
          return 17.9;
        }
      } else if (material.getName().equalsIgnoreCase("Glass rough"))
      {
        if (AngleFromNormal < 0.1745) {
          return 6.7;
        } else if (AngleFromNormal < 0.3491) {
          return 6.2;
        } else if (AngleFromNormal < 0.5236) {
          return 5.2;
        } else if (AngleFromNormal < 0.6981) {
          return 3.8;
        } else if (AngleFromNormal < 0.8727) {
          return 2.9;
        } else if (AngleFromNormal < 1.0472) {
          return 2.2;
        } else if (AngleFromNormal < 1.2217) {
          return 0.8;
        } else if (AngleFromNormal < 1.5708) {
          return 0;
        }
      } else if (material.getName().equalsIgnoreCase("Glass smooth thin"))
      {
        if (AngleFromNormal < 0.1745) {
          return 11.4;
        } else if (AngleFromNormal < 0.3491) {
          return 9.8;
        } else if (AngleFromNormal < 0.5236) {
          return 8.3;
        } else if (AngleFromNormal < 0.6981) {
          return 6.7;
        } else if (AngleFromNormal < 0.8727) {
          return 4.8;
        } else if (AngleFromNormal < 1.0472) {
          return 3.4;
        } else if (AngleFromNormal < 1.2217) {
          return 2.7;
        } else if (AngleFromNormal < 1.5708) {
          return 1.3;
        }
      } else if (material.getName().equalsIgnoreCase("Glass smooth"))
      {
        if (AngleFromNormal < 0.1745) {
          return 8.8;
        } else if (AngleFromNormal < 0.3491) {
          return 9.8;
        } else if (AngleFromNormal < 0.5236) {
          return 12.1;
        } else if (AngleFromNormal < 0.6981) {
          return 9.1;
        } else if (AngleFromNormal < 0.8727) {
          return 5.5;
        } else if (AngleFromNormal < 1.0472) {
          return 3.4;
        } else if (AngleFromNormal < 1.2217) {
          return 2.6;
        } else if (AngleFromNormal < 1.5708) {
          return 1.3;
        }
      } else if (material.getName().equalsIgnoreCase("Glass metallised"))
      {
        // Metallised glass drops from 8.9 to 0 as the angle approaches 1.5708.
        if (AngleFromNormal < 0.1745) {
          return 8.9;
        } else if (AngleFromNormal < 0.3491) {
          return 4.5;
        } else if (AngleFromNormal < 0.5236) {
          return 3.1;
        } else if (AngleFromNormal < 0.6981) {
          return 3.1;
        } else if (AngleFromNormal < 0.8727) {
          return 2.7;
        } else if (AngleFromNormal < 1.0472) {
          return 2.7;
        } else if (AngleFromNormal < 1.2217) {
          return 1.05;
        } else if (AngleFromNormal < 1.5708) {
          return 0;
        }
      }
    }
    // Reached for p polarisation, unmatched names and out-of-range angles. Metal, matched
    // case-insensitively, reflects with no loss in either polarisation.
    if (material.getName().equalsIgnoreCase("metal")) {
      return 0;
    }
    // Default reflection loss for every remaining case. That covers unknown names, p-polarised
    // table materials and Human, and table materials whose angle is 1.5708 or more.
    return 3;
  }
}
