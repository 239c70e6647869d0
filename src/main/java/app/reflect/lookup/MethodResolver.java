/*
 * Chooses one member from a set of overloads for a list of argument types. selectMember runs
 * selectOverload, which tries three passes in order: exact identity on every parameter, then exact
 * identity with a trailing parameter carrying the ParamMarker attribute taken as a variable list,
 * then, unless flag 0x10000 is set, assignability ranked by compareSpecificity, declaring-type
 * inheritance and bit 2 of getSlotCount. resolve is a separate static path that filters by
 * isCompatibleWith and breaks ties through mostSpecific, which counts base-type depth.
 * isAssignable holds widening rules between type codes and is used only by the third pass.
 */
package app.reflect.lookup;

import app.array.ArrayUtils2;
import app.array.ClassNameHelper;
import app.array.ElementMatcher;
import app.array.Identity;
import app.array.NullArgumentException;
import app.array.ParamMarker;
import app.array.SystemType;
import app.array.TypedHolder;
import app.collect.ObjectUtil;

public class MethodResolver extends MemberInvoker {
   /**
    * argumentSpecs is not consulted, and nullable unwrapping is always off on this path.
    */
   @Override
   public Member selectMember(int flags, Member[] candidates, SystemType[] argumentTypes, ArgumentSpec[] argumentSpecs) {
      return this.selectOverload(flags, candidates, argumentTypes, false);
   }

   /**
    * Returns null when no pass finds a member, or when the first two passes fail and bit 0x10000
    * of flags is set; throws AmbiguousMatchException when the third pass meets two assignable
    * overloads that no rule separates.
    */
   private Member selectOverload(int flags, Member[] candidates, SystemType[] argumentTypes, boolean unwrapNullable) {
      if (candidates == null) {
         throw new NullArgumentException("match");
      } else {
         Member match = null;

         Member candidate;
         ParameterInfo[] parameters;
         // Exact match on every parameter type; two exact matches cancel each other.
         for(int i = 0; i < candidates.length; ++i) {
            candidate = candidates[i];
            parameters = candidate.loadParameterInfos();
            if (parameters.length == argumentTypes.length) {
               int j = 0;

               // Compares each argument type by reference identity with the parameter's getOwner
               // type; j stops at the first mismatch, so it reaches the argument count only when
               // every position is identical.
               while(j < argumentTypes.length && argumentTypes[j] == parameters[j].getOwner()) {
                  ++j;
               }

               if (j == argumentTypes.length) {
                  // After a second exact match the loop stops with match cleared, so control falls
                  // through to the later passes instead of picking either candidate.
                  if (match != null) {
                     match = null;
                     break;
                  }

                  match = candidate;
               }
            }
         }

         if (match != null) {
            return match;
         } else {
            // Exact match where the last parameter is marked as a variable argument list.
            for(int i = 0; i < candidates.length; ++i) {
               candidate = candidates[i];
               parameters = candidate.loadParameterInfos();
               // Needs a non-empty parameter list at most one longer than the arguments, so zero
               // trailing values still qualify: with parameters (A, V) and E the nullable base of
               // V's type, arguments (A), (A, E) and (A, E, E) all pass.
               if (parameters.length <= argumentTypes.length + 1 && parameters.length != 0 && ElementMatcher.contains(parameters[parameters.length - 1], ObjectUtil.typeOf(ParamMarker.class))) {
                   SystemType elementType = parameters[parameters.length - 1].getOwner().getNullableBase();
                   int j;
                  // Positions before the last parameter must be identical to their parameter type,
                  // and every position from the last parameter on must be identical to
                  // elementType; the empty body only advances j.
                  for(j = 0; j < argumentTypes.length && (j >= parameters.length - 1 || argumentTypes[j] == parameters[j].getOwner()) && (j < parameters.length - 1 || argumentTypes[j] == elementType); ++j) {
                  }

                  if (j == argumentTypes.length) {
                     // The first qualifying candidate in array order is returned; this pass makes
                     // no ambiguity check.
                     return candidate;
                  }
               }
            }

            match = null;
            if ((flags & 0x10000) != 0) {
               return null;
            } else {
               for(int i = 0; i < candidates.length; ++i) {
                  Member overload = candidates[i];
                  ParameterInfo[] overloadParameters = overload.loadParameterInfos();
                  // Only overloads with exactly as many parameters as arguments are ranked here; a
                  // variable list is not expanded.
                  if (overloadParameters.length == argumentTypes.length) {
                     int j = 0;

                     boolean assignable;
                     for(assignable = true; j < argumentTypes.length; ++j) {
                        assignable = isAssignable(argumentTypes[j], overloadParameters[j].getOwner());
                        // With unwrapNullable set, a failed check is retried against
                        // getNullableBase of a parameter type whose isNotReferenceType is true.
                        if (!assignable && unwrapNullable) {
                           SystemType parameterType = overloadParameters[j].getOwner();
                           if (parameterType.isNotReferenceType()) {
                              assignable = isAssignable(argumentTypes[j], parameterType.getNullableBase());
                           }
                        }

                        if (!assignable) {
                           break;
                        }
                     }

                     if (assignable) {
                        if (match != null) {
                           ParameterInfo[] matchParams = match.loadParameterInfos();
                           ParameterInfo[] overloadParams = overload.loadParameterInfos();
                           int preference = 0;

                           // preference takes the sign of each non-zero compareSpecificity result;
                           // meeting the opposite sign of an earlier one throws
                           // AmbiguousMatchException.
                           for(int k = 0; k < matchParams.length; ++k) {
                              int comparison = this.compareSpecificity(matchParams[k].getOwner(), overloadParams[k].getOwner());
                              if (comparison != 0 && preference != 0 && preference != comparison) {
                                 throw new AmbiguousMatchException();
                              }

                              if (comparison != 0) {
                                 preference = comparison;
                              }
                           }

                           // A positive preference lets overload replace match; a negative one
                           // keeps match.
                           if (preference != 0) {
                              if (preference <= 0) {
                                 continue;
                              }
                           } else {
                              // With no parameter preference the declaring types decide: if
                              // match's declaring type isAssignableFrom overload's, match is kept,
                              // and if only the reverse holds, overload replaces it.
                              SystemType matchType = match.getDeclaringType();
                              SystemType overloadType = overload.getDeclaringType();
                              boolean overloadWins = false;
                              if (matchType != overloadType) {
                                 if (matchType.isAssignableFrom(overloadType)) {
                                    continue;
                                 }

                                 overloadWins = overloadType.isAssignableFrom(matchType);
                              }

                              if (!overloadWins) {
                                 // Still tied, bit 2 of getSlotCount decides: the member without
                                 // the bit wins, e.g. match flagged and overload not lets overload
                                 // replace it, while equal bits on both throw.
                                 boolean matchFlagged = (match.getSlotCount() & 2) != 0;
                                 boolean overloadFlagged = (overload.getSlotCount() & 2) != 0;
                                 if (!matchFlagged || overloadFlagged) {
                                    if (!overloadFlagged || matchFlagged) {
                                       throw new AmbiguousMatchException();
                                    }

                                    continue;
                                 }
                              }
                           }
                        }

                        match = overload;
                     }
                  }
               }

               return match;
            }
         }
      }
   }

  /**
   * Returns 1, -1 or 0 for the preference tally in selectOverload, with 0 for identical types or
   * when no rule orders them.
   */
  private int compareSpecificity(SystemType first, SystemType second) {
      while(true) {
         if (first != second) {
            // When only first reports isCOMObject the result is 1, and when only second does it is
            // -1; both or neither go on to the later checks.
            if (!first.isCOMObject() || second.isCOMObject()) {
               if (!first.isCOMObject() && second.isCOMObject()) {
                  return -1;
               }

               // When both report isSpecialName the comparison restarts on their getNullableBase
               // types; the loop only exits through a return.
               if (first.isSpecialName() && second.isSpecialName()) {
                  first = first.getNullableBase();
                  second = second.getNullableBase();
                  continue;
               }

               if (first.isAssignableFrom(second)) {
                  return -1;
               }

               if (second.isAssignableFrom(first)) {
                  return 1;
               }

               // A first type with isStaticMember that appears among second's interfaces gives 1,
               // and the mirrored case below gives -1.
               if (first.isStaticMember() && ArrayUtils2.indexOf(second.getInterfaces(), first, 0, second.getInterfaces().length) >= 0) {
                  return 1;
               }

               if (second.isStaticMember() && ArrayUtils2.indexOf(first.getInterfaces(), second, 0, first.getInterfaces().length) >= 0) {
                  return -1;
               }

               return 0;
            }

            return 1;
         }

         return 0;
      }
   }

  /**
   * Collects candidates with at least one parameter whose leading parameters report
   * isCompatibleWith the argument in the same position; one match is returned directly, several go
   * to mostSpecific, none gives null.
   */
  public static Member resolve(Member[] candidates, SystemType[] argumentTypes, ArgumentSpec[] argumentSpecs) {
      if (candidates == null) {
         throw new NullArgumentException("match");
      } else {
         Member[] matches = new Member[candidates.length];
         int count = 0;

         for(int i = 0; i < candidates.length; ++i) {
            ParameterInfo[] parameters = candidates[i].getParameterInfos();
            if (parameters.length != 0) {
               int j = 0;

               // j may stop at the parameter count, so extra parameters go unchecked: arguments
               // (A) accept parameters (A, B), but arguments (A, B) reject parameters (A).
               while(j < argumentTypes.length && j < parameters.length && parameters[j].getOwner().isCompatibleWith(argumentTypes[j])) {
                  ++j;
               }

               if (j >= argumentTypes.length) {
                  matches[count] = candidates[i];
                  ++count;
               }
            }
         }

         if (count != 0) {
            return count != 1 ? mostSpecific(matches, count) : matches[0];
         } else {
            return null;
         }
      }
   }

  /**
   * True when lengths are equal and each parameter of first isCompatibleWith the matching one of
   * second, checked in that direction only; two empty lists give true.
   */
  static boolean haveSameParameterTypes(Member first, Member second) {
      ParameterInfo[] firstParameters = first.getParameterInfos();
      ParameterInfo[] secondParameters = second.getParameterInfos();
      if (firstParameters.length != secondParameters.length) {
         return false;
      } else {
         int length = firstParameters.length;

         for(int i = 0; i < length; ++i) {
            if (!firstParameters[i].getOwner().isCompatibleWith(secondParameters[i].getOwner())) {
               return false;
            }
         }

         return true;
      }
   }

  // Picks the member whose declaring type has the deepest inheritance chain.
  static Member mostSpecific(Member[] members, int count) {
      Member best = null;
      int bestDepth = 0;

      for(int i = 0; i < count; ++i) {
         SystemType type = members[i].getDeclaringType();
         // Depth counts the declaring type itself plus each base, so a type with no base type
         // scores 1 and one with a single base scores 2.
         int depth = 0;
         do {
            ++depth;
            type = type.getBaseType();
         } while (type != null);

         // A depth equal to the best so far throws even if a deeper member follows, e.g. depths 2,
         // 2, 3 throw at the second member; every depth is at least 1 and bestDepth starts at 0,
         // so the first member never throws.
         if (depth == bestDepth) {
            throw new AmbiguousMatchException("Ambiguous match found.");
         }

         if (depth > bestDepth) {
            best = members[i];
            bestDepth = depth;
         }
      }

      return best;
   }

  private static boolean isAssignable(SystemType source, SystemType target) {
      if (source == target) {
         return true;
      } else if (source == null) {
         return true;
      } else if (target.isNotReferenceType() != source.isNotReferenceType()) {
         return false;
      } else if (target.isStaticMember()) {
         // The answer here comes from target.isConvertibleTo(source), in that argument order.
         return target.isConvertibleTo(source);
      } else {
         // A target derived from ClassNameHelper is unwrapped and compared again, and the
         // unwrapped type feeds every later check.
         if (target.isDerivedFromClassNameHelper()) {
            target = ClassNameHelper.unwrap(target);
            if (source == target) {
               return true;
            }
         }

         // A pointer target whose enclosing type is TypedHolder matches when its first generic
         // argument is the source itself.
         if (target.isPointer() && target.getEnclosingType() == ObjectUtil.typeOf(TypedHolder.class) && target.getGenericArguments()[0] == source) {
            return true;
         }

         // Widening conversions between primitive type codes.
         int sourceCode = SystemType.getTypeCode(source);
         int targetCode = SystemType.getTypeCode(target);
         // Each source code lists the target codes it widens to; code 8, for example, accepts 9 to
         // 14, while code 13 accepts only 14 or Object.
         switch(sourceCode) {
         case 3:
            if (targetCode == 3) {
               return true;
            }
            break;
         case 4:
            // Code 4 accepts targets with codes 8 to 14 or Object and rejects everything else
            // without reaching the checks after the switch.
            if (targetCode < 8 || targetCode > 14) {
               if (target != ObjectUtil.typeOf(Object.class)) {
                  return false;
               }
            }

            return true;
         case 5:
            if ((targetCode == 7 || targetCode == 9) || (targetCode == 11 || targetCode == 13 || targetCode == 14 || target == ObjectUtil.typeOf(Object.class))) {
               return true;
            }

            // For codes 5 to 12 an unlisted target is still accepted when it is Object, or
            // ClassNameHelper for a source derived from it.
            return source.isDerivedFromClassNameHelper() && target == ObjectUtil.typeOf(ClassNameHelper.class);
         case 6:
            if (targetCode == 4 || targetCode >= 7 && targetCode <= 14) {
               return true;
            }

            return target == ObjectUtil.typeOf(Object.class) || source.isDerivedFromClassNameHelper() && target == ObjectUtil.typeOf(ClassNameHelper.class);
         case 7:
            if (targetCode == 9 || targetCode == 11 || targetCode == 13 || targetCode == 14) {
               return true;
            }

            return target == ObjectUtil.typeOf(Object.class) || source.isDerivedFromClassNameHelper() && target == ObjectUtil.typeOf(ClassNameHelper.class);
         case 8:
            switch(targetCode) {
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
               return true;
            default:
               return target == ObjectUtil.typeOf(Object.class) || source.isDerivedFromClassNameHelper() && target == ObjectUtil.typeOf(ClassNameHelper.class);
            }
         case 9:
            if (targetCode == 9 || targetCode == 11 || targetCode == 13 || targetCode == 14) {
               return true;
            }

            return target == ObjectUtil.typeOf(Object.class) || source.isDerivedFromClassNameHelper() && target == ObjectUtil.typeOf(ClassNameHelper.class);
         case 10:
            switch(targetCode) {
            case 11:
            case 12:
            case 13:
            case 14:
               return true;
            default:
               return target == ObjectUtil.typeOf(Object.class) || source.isDerivedFromClassNameHelper() && target == ObjectUtil.typeOf(ClassNameHelper.class);
            }
         case 11:
         case 12:
            if (targetCode == 13 || targetCode == 14) {
               return true;
            }

            return target == ObjectUtil.typeOf(Object.class) || source.isDerivedFromClassNameHelper() && target == ObjectUtil.typeOf(ClassNameHelper.class);
         case 13:
            return targetCode == 14 || target == ObjectUtil.typeOf(Object.class);
         }

         // Unlisted source codes, and code 3 with any other target, end here: Object accepts any
         // reference source, a generic-parameter target accepts Identity, and the rest defer to
         // target.isConvertibleTo(source).
         if (target == ObjectUtil.typeOf(Object.class) && source.isReferenceType()) {
            return true;
         } else {
            return target.isGenericParameter() && source == ObjectUtil.typeOf(Identity.class) ? true : target.isConvertibleTo(source);
         }
      }
   }
}
